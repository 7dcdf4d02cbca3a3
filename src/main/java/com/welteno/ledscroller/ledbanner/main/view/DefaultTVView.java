/*
 * Renders one line of banner text on a canvas and animates it, reading text, size, speed, colour
 * mode and blink rate from AppPreferences when constructed. start(Activity) is the entry point: it
 * cancels any running animation, measures the text to place its baseline and starting x, and
 * prepares either a flat colour or a vertical gradient on the shared Paint. It then either just
 * redraws for empty text, lays the text out still (with optional blinking) when the speed equals
 * the zero-speed constant, or starts an endless horizontal scroll. Animator listeners write textX
 * and the paint's colour or shader, and onDraw reads them, so setter changes only take effect on
 * the next start call.
 */
package com.welteno.ledscroller.ledbanner.main.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.util.AppPreferences;
import app.util.RtlUtils;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import constants.ScrollConstants;

public class DefaultTVView extends View {

    /**
     * Shared by every draw and by the blink listeners, which overwrite its colour or shader on
     * each frame.
     */
    private Paint paint;

    private String text;
    /**
     * textX is the left edge passed to drawText and is rewritten by the scroll animator; textY is
     * the baseline.
     */
    private float textX, textY;
    private float textWidth;
    /**
     * Channels unpacked by setTextColor so the blink listener can rebuild the colour with either
     * alpha 0 or the stored alpha.
     */
    private int textAlpha, textRed, textGreen, textBlue;
    private int gradientStartAlpha, gradientStartRed, gradientStartGreen, gradientStartBlue;
    private int gradientEndAlpha, gradientEndRed, gradientEndGreen, gradientEndBlue;
    /**
     * True after setTextColor, false after setTextGradientColor; whichever setter ran last decides
     * the mode start uses.
     */
    private boolean solidColorMode;
    private float textSize;

    /**
     * Milliseconds per pixel of travel; see setTextSpeed.
     */
    private float textSpeed;
    /**
     * Only reassigned when an animation is built, so it can still refer to an earlier, cancelled
     * set.
     */
    private AnimatorSet runningAnimator;
    /**
     * Length in ms of one full on/off cycle; the getTextBlink0 value disables blinking.
     */
    private int blinkDuration;
    /**
     * Stays false until start, so nothing is drawn before the first start call.
     */
    private boolean visible;

    public DefaultTVView(Context context) {
        super(context);
        loadConfig();
    }

    public DefaultTVView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadConfig();
    }

    public DefaultTVView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadConfig();
    }

    public DefaultTVView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadConfig();
    }

    /**
     * Derives the baseline and starting x from the text's bounding box, so it must run after the
     * text size has been set on the paint.
     */
    private void measureText(Activity activity) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        int screenWidth = ScreenUtils.getScreenHeight(activity);

        // exactCenterY is relative to the baseline and usually negative, so subtracting it lowers
        // the baseline until the box is centred; e.g. getScreenWidth() 1080 and exactCenterY -30
        // give 540 + 30 = 570.
        textY = ScreenUtils.getScreenWidth() / 2f - rect.exactCenterY();
        textWidth = rect.width();
        // RTL text enters from the right edge, LTR text from the left edge
        if (RtlUtils.isRtl()) {
            textX = screenWidth;
        } else {
            textX = -textWidth;
        }
    }

    private void drawText(Canvas canvas) {
        canvas.drawText(text, textX, textY, paint);
    }

    /**
     * Called from every constructor; the Paint is created first because setTextSize writes to it.
     */
    private void loadConfig() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFakeBoldText(true);
        setText(AppPreferences.getInstance().getText());
        setTextSize(AppPreferences.getInstance().getTextSize());
        setTextSpeed(AppPreferences.getInstance().getTextSpeed());
        // Text type 0 selects a single colour; any other value selects the gradient pair.
        if (AppPreferences.getInstance().getTextType() == 0) {
            setTextColor(AppPreferences.getInstance().getTextColor());
        } else {
            setTextGradientColor(AppPreferences.getInstance().getTextGradientStartColor(),
                    AppPreferences.getInstance().getTextGradientEndColor());
        }
        setTextBlink(AppPreferences.getInstance().getTextBlink());
    }

    /**
     * Builds an endless scroll, left to right or right to left for RTL, optionally played together
     * with a blink animator.
     */
    private void startScrolling(final Activity activity) {
        int screenWidth = ScreenUtils.getScreenHeight(activity);
        // Travel runs from fully off one edge to fully off the other, i.e. text width plus screen
        // width; e.g. speed 5 with text 400 px and screen 1080 px gives 5 × 1480 = 7400 ms per
        // pass.
        long duration = (long) (textSpeed * (textWidth + screenWidth));

        List<Animator> animatorList = new ArrayList<>();
        ValueAnimator scrollAnimator =
                ValueAnimator.ofFloat(RtlUtils.isRtl() ? screenWidth : -textWidth,
                        RtlUtils.isRtl() ? -textWidth : screenWidth);
        scrollAnimator.setDuration(duration);
        scrollAnimator.setInterpolator(new LinearInterpolator());
        // Each repeat restarts from the entry edge, so the text reappears after it leaves the
        // screen.
        scrollAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textX = (float) animation.getAnimatedValue();
                // This invalidate also redraws the blink changes, since the blink listener below
                // does not invalidate on its own.
                invalidate();
            }
        });
        animatorList.add(scrollAnimator);

        if (blinkDuration != ScrollConstants.getTextBlink0()) {
            // Blinks by switching the text alpha between full and zero
            ValueAnimator blinkAnimator = ValueAnimator.ofFloat(1, 0);
            blinkAnimator.setDuration(blinkDuration);
            blinkAnimator.setInterpolator(new LinearInterpolator());
            blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
            blinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The value falls linearly from 1 to 0, so rounding gives 1 for the first half
                    // of each cycle and 0 for the second; with blinkDuration 1000 the text shows
                    // for 500 ms, then hides for 500 ms.
                    int alpha = Math.round((Float) animation.getAnimatedValue());
                    if (solidColorMode) {
                        int tempAlpha = alpha == 1 ? textAlpha : 0;
                        paint.setColor(Color.argb(tempAlpha, textRed, textGreen, textBlue));
                    } else {
                        int tempGradientStartAlpha = alpha == 1 ? gradientStartAlpha : 0;
                        int tempGradientEndAlpha = alpha == 1 ? gradientEndAlpha : 0;
                        int startColor = Color
                                .argb(tempGradientStartAlpha, gradientStartRed, gradientStartGreen,
                                        gradientStartBlue);
                        int endColor = Color
                                .argb(tempGradientEndAlpha, gradientEndRed, gradientEndGreen,
                                        gradientEndBlue);

                        // The gradient runs vertically from this top to the baseline: baseline
                        // minus text size, shifted by the gaps between top and ascent and between
                        // descent and bottom; CLAMP extends the end colours beyond that span.
                        float gradientTop = textY - paint.getTextSize() + (paint.getFontMetrics().ascent - paint.getFontMetrics().top) + (paint.getFontMetrics().bottom - paint.getFontMetrics().descent);
                        LinearGradient linearGradient =
                                new LinearGradient(0, gradientTop, 0, textY,
                                        startColor, endColor, Shader.TileMode.CLAMP);
                        paint.setShader(linearGradient);
                    }
                }
            });
            animatorList.add(blinkAnimator);
        }

        runningAnimator = new AnimatorSet();
        runningAnimator.playTogether(animatorList);
        runningAnimator.start();
    }

    /**
     * Places the text still and, only if blinking is enabled, starts a blink animator on its own.
     */
    private void startCenteredBlink(Activity activity) {
        int screenWidth = ScreenUtils.getScreenHeight(activity);
        // Text wider than the screen is aligned to its reading start, otherwise centered
        if (screenWidth < textWidth) {
            if (RtlUtils.isRtl()) {
                // For RTL the right edge of the text meets the right screen edge; e.g. screen 1080
                // and text 1500 give textX -420.
                textX = screenWidth - textWidth;
            } else {
                textX = 0f;
            }
        } else {
            // e.g. screen 1080 and text 600 give 540 - 300 = 240.
            textX = screenWidth / 2f - textWidth / 2f;
        }
        // Draws the still position once, since no scroll animator will trigger redraws.
        invalidate();

        if (blinkDuration != ScrollConstants.getTextBlink0()) {
            List<Animator> animatorList = new ArrayList<>();
            ValueAnimator blinkAnimator = ValueAnimator.ofFloat(1, 0);
            blinkAnimator.setDuration(blinkDuration);
            blinkAnimator.setInterpolator(new LinearInterpolator());
            blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
            blinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int alpha = Math.round((Float) animation.getAnimatedValue());
                    if (solidColorMode) {
                        int tempAlpha = alpha == 1 ? textAlpha : 0;
                        paint.setColor(Color.argb(tempAlpha, textRed, textGreen, textBlue));
                    } else {
                        int tempGradientStartAlpha = alpha == 1 ? gradientStartAlpha : 0;
                        int tempGradientEndAlpha = alpha == 1 ? gradientEndAlpha : 0;
                        int startColor = Color
                                .argb(tempGradientStartAlpha, gradientStartRed, gradientStartGreen,
                                        gradientStartBlue);
                        int endColor = Color
                                .argb(tempGradientEndAlpha, gradientEndRed, gradientEndGreen,
                                        gradientEndBlue);

                        float gradientTop = textY - paint.getTextSize() + (paint.getFontMetrics().ascent - paint.getFontMetrics().top) + (paint.getFontMetrics().bottom - paint.getFontMetrics().descent);
                        LinearGradient linearGradient =
                                new LinearGradient(0, gradientTop, 0, textY,
                                        startColor, endColor, Shader.TileMode.CLAMP);
                        paint.setShader(linearGradient);
                    }
                    // Needed here because no scroll animator runs to trigger redraws.
                    invalidate();
                }
            });
            animatorList.add(blinkAnimator);

            runningAnimator = new AnimatorSet();
            runningAnimator.playTogether(animatorList);
            runningAnimator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (visible) {
            drawText(canvas);
        }
    }

    /**
     * Only a running set is paused; before any animation or after stop this does nothing.
     */
    public void pause() {
        if (runningAnimator != null && runningAnimator.isRunning()) {
            runningAnimator.pause();
        }
    }

    /**
     * Only a set left paused by pause is resumed.
     */
    public void resume() {
        if (runningAnimator != null && runningAnimator.isPaused()) {
            runningAnimator.resume();
        }
    }

    public void setText(final String text) {
        // Null is stored as an empty string so measureText and the emptiness check in start can
        // rely on a non-null value.
        this.text = text == null ? "" : text;
    }

    public void setTextBlink(int duration) {
        this.blinkDuration = duration;
    }

    /**
     * The mask after each shift drops the sign-extended bits of negative colours; e.g. 0x80FF0000
     * gives alpha 128, red 255, green 0, blue 0.
     */
    public void setTextColor(int color) {
        solidColorMode = true;
        int alpha = (color >> 24) & 0xff;
        int red = (color >> 16) & 0xff;
        int green = (color >> 8) & 0xff;
        int blue = color & 0xff;
        this.textAlpha = alpha;
        this.textRed = red;
        this.textGreen = green;
        this.textBlue = blue;
    }

    /**
     * Unpacks both colours the same way as setTextColor and switches to gradient mode.
     */
    public void setTextGradientColor(int startColor, int endColor) {
        solidColorMode = false;
        int alpha = (startColor >> 24) & 0xff;
        int red = (startColor >> 16) & 0xff;
        int green = (startColor >> 8) & 0xff;
        int blue = startColor & 0xff;
        this.gradientStartAlpha = alpha;
        this.gradientStartRed = red;
        this.gradientStartGreen = green;
        this.gradientStartBlue = blue;
        alpha = (endColor >> 24) & 0xff;
        red = (endColor >> 16) & 0xff;
        green = (endColor >> 8) & 0xff;
        blue = endColor & 0xff;
        this.gradientEndAlpha = alpha;
        this.gradientEndRed = red;
        this.gradientEndGreen = green;
        this.gradientEndBlue = blue;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        // Applied to the paint at once, but width and position are only re-measured on the next
        // start.
        paint.setTextSize(textSize);
    }

    /**
     * Used as milliseconds per pixel of travel. A value equal to ScrollConstants.getTextSpeed0()
     * holds the text still instead.
     */
    public void setTextSpeed(float duration) {
        this.textSpeed = duration;
    }

    /**
     * The previous animation is cancelled before measuring so no old listener moves textX after it
     * has been reset.
     */
    public void start(Activity activity) {
        visible = true;
        stop();
        measureText(activity);

        if (solidColorMode) {
            paint.setShader(null);
            paint.setColor(Color.argb(textAlpha, textRed, textGreen, textBlue));
        } else {
            // White has full alpha, so the paint does not dim the shader's colours.
            paint.setColor(Color.WHITE);
            int startColor = Color
                    .argb(gradientStartAlpha, gradientStartRed, gradientStartGreen,
                            gradientStartBlue);
            int endColor = Color
                    .argb(gradientEndAlpha, gradientEndRed, gradientEndGreen, gradientEndBlue);

            float gradientTop = textY - paint.getTextSize() + (paint.getFontMetrics().ascent - paint.getFontMetrics().top) + (paint.getFontMetrics().bottom - paint.getFontMetrics().descent);
            LinearGradient linearGradient =
                    new LinearGradient(0, gradientTop, 0, textY,
                            startColor, endColor, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
        }

        // Empty text only redraws, which shows nothing.
        if (TextUtils.isEmpty(text)) {
            invalidate();
        } else if (textSpeed == ScrollConstants.getTextSpeed0()) {
            startCenteredBlink(activity);
        } else {
            startScrolling(activity);
        }
    }

    /**
     * Cancels without clearing the reference, so pause and resume afterwards find it neither
     * running nor paused.
     */
    public void stop() {
        if (runningAnimator != null) {
            runningAnimator.cancel();
        }
    }

}
