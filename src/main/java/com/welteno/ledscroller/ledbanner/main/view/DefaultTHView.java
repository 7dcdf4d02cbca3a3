/*
 * Custom view that draws one line of banner text and either scrolls it across the screen in a loop
 * or holds it still, with optional blinking. The constructor reads text, size, speed, solid or
 * gradient color and blink period from AppPreferences, and the public setters change the same
 * fields. start(Activity) applies them: it cancels the earlier animation, measures the text, sets
 * the paint color or gradient, and then picks the still or scrolling mode. Animator listeners
 * write offsetX and the paint, onDraw renders at offsetX and baselineY, and pause, resume and stop
 * act on the last AnimatorSet.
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
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import app.util.AppPreferences;
import app.util.RtlUtils;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import constants.ScrollConstants;

public class DefaultTHView extends View {

    private String text;
    /**
     * Blink period in ms, used as the animator duration; a value equal to
     * ScrollConstants.getTextBlink0() means no blinking.
     */
    private int blinkDuration;
    /**
     * Selects either the single textAlpha/Red/Green/Blue color or the start/end gradient channels;
     * it is set by whichever of setTextColor or setTextGradientColor ran last.
     */
    private boolean solidColor;
    private int textAlpha, textRed, textGreen, textBlue;
    private int startAlpha, startRed, startGreen, startBlue;
    private int endAlpha, endRed, endGreen, endBlue;
    private float textSize;
    /**
     * Milliseconds per pixel of travel; a value equal to ScrollConstants.getTextSpeed0() keeps the
     * text still.
     */
    private float textSpeed;
    /**
     * Set by start and never cleared in this class, so after stop the text is still drawn at its
     * last offset.
     */
    private boolean running;
    private float textWidth;
    private float baselineY;
    /**
     * Left x of the text in pixels; the scroll animator and centerAndBlink write it, and drawText
     * reads it.
     */
    private float offsetX;
    private Paint paint;
    private AnimatorSet animatorSet;

    public DefaultTHView(Context context) {
        super(context);
        applyInitialSettings();
    }

    public DefaultTHView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyInitialSettings();
    }

    public DefaultTHView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyInitialSettings();
    }

    public DefaultTHView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyInitialSettings();
    }

    /**
     * Uses the screen's size, not the view's, so positions assume the view fills the screen. With
     * screen height 1920 and bounds whose exactCenterY is -30, baselineY is 990. The start x puts
     * the text just past the edge it enters from: the right edge in RTL, left of 0 otherwise.
     */
    private void measureText(Activity activity) {

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        int viewWidth = ScreenUtils.getScreenWidth();

        baselineY = ScreenUtils.getScreenHeight(activity) / 2f - bounds.exactCenterY();
        textWidth = bounds.width();
        if (RtlUtils.isRtl()) {
            offsetX = viewWidth;
        } else {
            offsetX = -textWidth;
        }
    }

    private void drawText(Canvas canvas) {

        canvas.drawText(text, offsetX, baselineY, paint);
    }

    /**
     * Preferences are read once, here; text type 0 selects a solid color and any other value
     * selects a gradient. Later changes need the setters and a new start call.
     */
    private void applyInitialSettings() {

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFakeBoldText(true);

        String text = AppPreferences.getInstance().getText();
        setText(text);
        float textSize = AppPreferences.getInstance().getTextSize();
        setTextSize(textSize);
        float textSpeed = AppPreferences.getInstance().getTextSpeed();
        setTextSpeed(textSpeed);
        int textType = AppPreferences.getInstance().getTextType();
        if (textType == 0) {
            int textColor = AppPreferences.getInstance().getTextColor();
            setTextColor(textColor);
        } else {
            int startColor = AppPreferences.getInstance().getTextGradientStartColor();
            int endColor = AppPreferences.getInstance().getTextGradientEndColor();
            setTextGradientColor(startColor, endColor);
        }
        int textBlink = AppPreferences.getInstance().getTextBlink();
        setTextBlink(textBlink);
    }

    /**
     * Duration covers the whole path: screen 1080, text 400 and speed 5 give (1080 + 400) * 5 =
     * 7400 ms per pass. LTR moves x from -textWidth up to the screen width, and RTL does the
     * reverse, so each endlessly repeated pass starts and ends fully off screen.
     */
    private void startScrollAnimation() {

        int viewWidth = ScreenUtils.getScreenWidth();

        long duration = (long) ((viewWidth + textWidth) * textSpeed);

        List<Animator> animatorList = new ArrayList<>();

        ValueAnimator textXAnimator = ValueAnimator.ofFloat(RtlUtils.isRtl() ? viewWidth : -textWidth, RtlUtils.isRtl() ? -textWidth : viewWidth);
        textXAnimator.setDuration(duration);
        textXAnimator.setInterpolator(new LinearInterpolator());
        textXAnimator.setRepeatCount(Animation.INFINITE);
        textXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {

                offsetX = (float) animation.getAnimatedValue();
                // Each new offset forces a redraw; the blink listener below does not invalidate
                // and relies on this one.
                invalidate();
            }
        });

        animatorList.add(textXAnimator);

        if (blinkDuration != ScrollConstants.getTextBlink0()) {
            ValueAnimator blinkAnimator = ValueAnimator.ofFloat(1, 0);
            blinkAnimator.setDuration(blinkDuration);
            blinkAnimator.setInterpolator(new LinearInterpolator());
            blinkAnimator.setRepeatCount(Animation.INFINITE);
            blinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {

                    // The value falls linearly from 1 to 0, and rounding gives 1 for the first
                    // half of each period; with blinkDuration 800 the text shows for about 400 ms,
                    // then stays fully transparent for about 400 ms.
                    int indexAlpha = Math.round((float) animation.getAnimatedValue());

                    if (solidColor) {
                        int alpha = 0;
                        if (indexAlpha == 1) {
                            alpha = textAlpha;
                        }
                        int textColor = Color.argb(alpha, textRed, textGreen, textBlue);
                        paint.setColor(textColor);
                    } else {
                        int alphaStart = 0;
                        int alphaEnd = 0;
                        if (indexAlpha == 1) {
                            alphaStart = startAlpha;
                            alphaEnd = endAlpha;
                        }
                        int colorStart = Color.argb(alphaStart, startRed, startGreen, startBlue);
                        int colorEnd = Color.argb(alphaEnd, endRed, endGreen, endBlue);
                        // The gradient runs vertically from about the top of the glyphs (baseline
                        // minus text size, adjusted by the font's top and bottom gaps) down to the
                        // baseline. Because both x values are 0, scrolling never changes it, and
                        // it is rebuilt here only to change its alpha.
                        LinearGradient gradient = new LinearGradient(0,
                                baselineY - paint.getTextSize() + (paint.getFontMetrics().ascent - paint.getFontMetrics().top)
                                        + (paint.getFontMetrics().bottom - paint.getFontMetrics().descent),
                                0, baselineY, colorStart, colorEnd, Shader.TileMode.CLAMP);
                        paint.setShader(gradient);
                    }
                }
            });

            animatorList.add(blinkAnimator);
        }

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }

    /**
     * Text wider than the screen is pinned to the edge its reading starts from: at 0 in LTR, or
     * with its right end on the right edge in RTL. Otherwise it is centered; width 1080 with text
     * 400 gives offset 340.
     */
    private void centerAndBlink() {

        int viewWidth = ScreenUtils.getScreenWidth();

        if (viewWidth < textWidth) {
            if (RtlUtils.isRtl()) {
                offsetX = viewWidth - textWidth;
            } else {
                offsetX = 0;
            }
        } else {
            offsetX = viewWidth / 2f - textWidth / 2f;
        }
        invalidate();

        // Still mode needs an animator only for blinking; without blinking, animatorSet keeps its
        // earlier, already cancelled set, and pause and resume then do nothing.
        if (blinkDuration != ScrollConstants.getTextBlink0()) {
            List<Animator> animatorList = new ArrayList<>();

            ValueAnimator blinkAnimator = ValueAnimator.ofFloat(1, 0);
            blinkAnimator.setDuration(blinkDuration);
            blinkAnimator.setInterpolator(new LinearInterpolator());
            blinkAnimator.setRepeatCount(Animation.INFINITE);
            blinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {

                    int indexAlpha = Math.round((float) animation.getAnimatedValue());

                    if (solidColor) {
                        int alpha = 0;
                        if (indexAlpha == 1) {
                            alpha = textAlpha;
                        }
                        int textColor = Color.argb(alpha, textRed, textGreen, textBlue);
                        paint.setColor(textColor);
                    } else {
                        int alphaStart = 0;
                        int alphaEnd = 0;
                        if (indexAlpha == 1) {
                            alphaStart = startAlpha;
                            alphaEnd = endAlpha;
                        }
                        int colorStart = Color.argb(alphaStart, startRed, startGreen, startBlue);
                        int colorEnd = Color.argb(alphaEnd, endRed, endGreen, endBlue);
                        LinearGradient gradient = new LinearGradient(0,
                                baselineY - paint.getTextSize() + (paint.getFontMetrics().ascent - paint.getFontMetrics().top)
                                        + (paint.getFontMetrics().bottom - paint.getFontMetrics().descent),
                                0, baselineY, colorStart, colorEnd, Shader.TileMode.CLAMP);
                        paint.setShader(gradient);
                    }
                    // In still mode nothing else redraws the text, so each blink step invalidates
                    // on its own.
                    invalidate();
                }
            });

            animatorList.add(blinkAnimator);

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorList);
            animatorSet.start();
        }
    }

    /* API */

    @Override
    protected void onDraw(@NonNull Canvas canvas) {

        // Nothing is drawn before the first start call, because position and paint color are only
        // set there.
        if (running) {
            drawText(canvas);
        }
    }

    public void pause() {

        // Acts only on a running set; pause before start, or after stop, does nothing.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.pause();
        }
    }

    public void resume() {

        if (animatorSet != null && animatorSet.isPaused()) {
            animatorSet.resume();
        }
    }

    public void setText(String text) {
        // Null becomes an empty string, which start treats as nothing to animate.
        this.text = text == null ? "" : text;
    }

    public void setTextBlink(int textBlink) {
        this.blinkDuration = textBlink;
    }

    public void setTextColor(int color) {
        solidColor = true;
        // Splits the packed ARGB int into channels, so 0x80FF0000 gives alpha 128, red 255, green
        // 0 and blue 0. The blink listeners rebuild the color from these to change only the alpha.
        textAlpha = (color >> 24) & 0xFF;
        textRed = (color >> 16) & 0xFF;
        textGreen = (color >> 8) & 0xFF;
        textBlue = color & 0xFF;
    }

    public void setTextGradientColor(int startColor, int endColor) {
        solidColor = false;
        startAlpha = (startColor >> 24) & 0xFF;
        startRed = (startColor >> 16) & 0xFF;
        startGreen = (startColor >> 8) & 0xFF;
        startBlue = startColor & 0xFF;

        endAlpha = (endColor >> 24) & 0xFF;
        endRed = (endColor >> 16) & 0xFF;
        endGreen = (endColor >> 8) & 0xFF;
        endBlue = endColor & 0xFF;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        // Applied to the paint at once, but text width and position are only measured again in
        // start.
        paint.setTextSize(textSize);
    }

    public void setTextSpeed(float textSpeed) {
        this.textSpeed = textSpeed;
    }

    public void start(Activity activity) {

        running = true;

        // Cancels the earlier set so a restart with new settings never leaves two animations
        // writing offsetX and the paint.
        stop();

        measureText(activity);

        // Solid mode clears any shader left by an earlier gradient run. Gradient mode uses an
        // opaque white paint color so the shader's own colors and alpha show unchanged.
        if (solidColor) {
            paint.setShader(null);
            int textColor = Color.argb(textAlpha, textRed, textGreen, textBlue);
            paint.setColor(textColor);
        } else {
            paint.setColor(Color.WHITE);
            int colorStart = Color.argb(startAlpha, startRed, startGreen, startBlue);
            int colorEnd = Color.argb(endAlpha, endRed, endGreen, endBlue);
            LinearGradient gradient = new LinearGradient(0,
                    baselineY - paint.getTextSize() + (paint.getFontMetrics().ascent - paint.getFontMetrics().top)
                            + (paint.getFontMetrics().bottom - paint.getFontMetrics().descent),
                    0, baselineY, colorStart, colorEnd, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }

        // Empty text skips both modes and only redraws, which shows nothing.
        if (TextUtils.isEmpty(text)) {

            invalidate();
            return;
        }

        // Exact float comparison with the still-speed constant: only that value centers the text,
        // and any other value scrolls it.
        if (textSpeed == ScrollConstants.getTextSpeed0()) {
            centerAndBlink();
        } else {
            startScrollAnimation();
        }
    }

    public void stop() {

        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
