/*
 * Draws one line of text that either scrolls across the screen width forever or stays still, and
 * can blink in either mode. The constructors load text, size, speed, colour and blink settings
 * from AppPreferences. The setters only store values until start(Activity) applies them. start
 * measures the text, sets a solid colour or a vertical gradient on the shared paint, then takes
 * one of three paths: empty text only redraws, the zero speed constant calls startBlinking, and
 * any other speed calls startScrolling. Their animators move textX or change the paint's alpha.
 * pause, resume and stop act on whichever animatorSet was built last.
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

public class LEDTBHTView extends View {

    /**
     * Shared by onDraw and the blink listeners, which rewrite its colour or shader while the
     * animation runs.
     */
    private Paint paint;
    private String text;
    private float textSize;
    private float textSpeed;
    /**
     * Length in milliseconds of one visible-then-hidden cycle; the value
     * ScrollConstants.getTextBlink0() turns blinking off.
     */
    private int blinkInterval;
    private float textWidth;
    /**
     * X of the text origin passed to drawText; set by updateTextPosition, the scroll animator or
     * startBlinking.
     */
    private float textX;
    private float textY;
    /**
     * Stays false until start, so onDraw draws nothing before the first start; stop does not clear
     * it.
     */
    private boolean drawEnabled;
    /**
     * Null until the first animation is built; each startScrolling or startBlinking with blinking
     * replaces it.
     */
    private AnimatorSet animatorSet;

    /**
     * Set by whichever of setTextColor or setTextGradientColor ran last.
     */
    private boolean useSolidColor;
    /**
     * Unpacked ARGB channels, rebuilt with Color.argb so a blink can swap only the alpha.
     */
    private int textColorAlpha;
    private int textColorRed;
    private int textColorGreen;
    private int textColorBlue;

    private int gradientStartAlpha;
    private int gradientStartRed;
    private int gradientStartGreen;
    private int gradientStartBlue;
    private int gradientEndAlpha;
    private int gradientEndRed;
    private int gradientEndGreen;
    private int gradientEndBlue;

    public LEDTBHTView(Context context) {
        super(context);
        initFromSettings();
    }

    public LEDTBHTView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initFromSettings();
    }

    public LEDTBHTView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromSettings();
    }

    public LEDTBHTView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initFromSettings();
    }

    /**
     * The baseline is centred vertically: exactCenterY is negative for glyphs above the baseline,
     * so screen height 1920 with bounds top -60 and bottom 20 gives 960 - (-20) = 980. The start X
     * puts the text just off screen, with its right end at the left edge for LTR or its left end
     * at the right edge for RTL.
     */
    private void updateTextPosition(Activity context) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int w = ScreenUtils.getScreenWidth();
        textY = ScreenUtils.getScreenHeight(context) / 2f - bounds.exactCenterY();
        textWidth = bounds.width();
        if (RtlUtils.isRtl()) {
            textX = w;
        } else {
            textX = -textWidth;
        }
    }

    private void drawText(Canvas canvas) {
        canvas.drawText(text, textX, textY, paint);
    }

    /**
     * The paint must exist before setTextSize writes to it. Text type 0 selects a solid colour and
     * any other value selects a gradient.
     */
    private void initFromSettings() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFakeBoldText(true);
        setText(AppPreferences.getInstance().getText());
        setTextSize(AppPreferences.getInstance().getTextSize());
        setTextSpeed(AppPreferences.getInstance().getTextSpeed());
        if (AppPreferences.getInstance().getTextType() == 0) {
            setTextColor(AppPreferences.getInstance().getTextColor());
        } else {
            setTextGradientColor(AppPreferences.getInstance().getTextGradientStartColor(),
                    AppPreferences.getInstance().getTextGradientEndColor());
        }
        setTextBlink(AppPreferences.getInstance().getTextBlink());
    }

    /**
     * Duration grows with distance: (w + textWidth) * textSpeed milliseconds, so a larger
     * textSpeed scrolls more slowly; w=1080, textWidth=400 and speed 5 give 7400 ms. LTR runs from
     * -textWidth to w and RTL runs the other way, each restarting from its start value after every
     * pass.
     */
    private void startScrolling() {
        int w = ScreenUtils.getScreenWidth();
        long scrollDuration = (long) ((w + textWidth) * textSpeed);
        List<Animator> animators = new ArrayList<>();
        ValueAnimator scrollAnimator = ValueAnimator.ofFloat(RtlUtils.isRtl() ? w : -textWidth, RtlUtils.isRtl() ? -textWidth : w);
        scrollAnimator.setDuration(scrollDuration);
        scrollAnimator.setInterpolator(new LinearInterpolator());
        scrollAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LEDTBHTView.this.textX = (float) animation.getAnimatedValue();
                // This redraw each frame also shows the blink's paint changes, because the blink
                // listener here does not invalidate.
                invalidate();
            }
        });
        animators.add(scrollAnimator);

        if (blinkInterval != ScrollConstants.getTextBlink0()) {
            // The value falls from 1 to 0 over blinkInterval and rounds to 1 while it is at least
            // 0.5, so the text shows for the first half of each cycle; 1000 ms gives 500 ms
            // visible and 500 ms hidden.
            ValueAnimator blinkAnimator = ValueAnimator.ofFloat(1f, 0f);
            blinkAnimator.setDuration(blinkInterval);
            blinkAnimator.setInterpolator(new LinearInterpolator());
            blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
            blinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The rounded 1 -> 0 fraction toggles the text between visible and transparent
                    int alpha = Math.round((float) animation.getAnimatedValue());
                    if (useSolidColor) {
                        // The visible alpha is the stored colour's alpha rather than 255, so a
                        // translucent colour stays translucent.
                        alpha = alpha == 1 ? textColorAlpha : 0;
                        paint.setColor(Color.argb(alpha, textColorRed, textColorGreen, textColorBlue));
                    } else {
                        int startAlpha = (alpha == 1) ? gradientStartAlpha : 0;
                        int endAlpha = (alpha == 1) ? gradientEndAlpha : 0;
                        int startGradientColor = Color.argb(startAlpha, gradientStartRed, gradientStartGreen,
                                gradientStartBlue);
                        int endGradientColor = Color.argb(endAlpha, gradientEndRed, gradientEndGreen, gradientEndBlue);
                        // The gradient is rebuilt each frame because the alpha is baked into its
                        // two colours. It runs from an estimated glyph top down to the baseline,
                        // and CLAMP extends the end colours above and below.
                        LinearGradient gradient = new LinearGradient(
                                0f,
                                textY - paint.getTextSize()
                                        + (paint.getFontMetrics().ascent - paint.getFontMetrics().top)
                                        + (paint.getFontMetrics().bottom - paint.getFontMetrics().descent),
                                0f,
                                textY,
                                startGradientColor, endGradientColor, Shader.TileMode.CLAMP
                        );
                        paint.setShader(gradient);
                    }
                }
            });
            animators.add(blinkAnimator);
        }

        // playTogether runs scrolling and blinking side by side; start has already cancelled any
        // previous set through stop.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    /**
     * Text that fits is centred; e.g. w=1080, textWidth=400 gives textX=340. Wider text shows its
     * start: its left end at 0 for LTR, or its right end on the right edge, at a negative X, for
     * RTL.
     */
    private void startBlinking() {
        int w = ScreenUtils.getScreenWidth();
        if (w < textWidth) {
            if (RtlUtils.isRtl()) {
                textX = w - textWidth;
            } else {
                textX = 0;
            }
        } else {
            textX = (w / 2f) - (textWidth / 2f);
        }
        invalidate();

        // Without blinking no animator is built, and the single invalidate above draws the fixed
        // text.
        if (blinkInterval != ScrollConstants.getTextBlink0()) {
            List<Animator> animators = new ArrayList<>();
            ValueAnimator blinkAnimator = ValueAnimator.ofFloat(1f, 0f);
            blinkAnimator.setDuration(blinkInterval);
            blinkAnimator.setInterpolator(new LinearInterpolator());
            blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
            blinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The rounded 1 -> 0 fraction toggles the text between visible and transparent
                    int alpha = Math.round((float) animation.getAnimatedValue());
                    if (useSolidColor) {
                        alpha = alpha == 1 ? textColorAlpha : 0;
                        paint.setColor(Color.argb(alpha, textColorRed, textColorGreen, textColorBlue));
                    } else {
                        int startAlpha = (alpha == 1) ? gradientStartAlpha : 0;
                        int endAlpha = (alpha == 1) ? gradientEndAlpha : 0;
                        int startGradientColor = Color.argb(startAlpha, gradientStartRed, gradientStartGreen,
                                gradientStartBlue);
                        int endGradientColor = Color.argb(endAlpha, gradientEndRed, gradientEndGreen, gradientEndBlue);
                        LinearGradient gradient = new LinearGradient(
                                0f,
                                textY - paint.getTextSize()
                                        + (paint.getFontMetrics().ascent - paint.getFontMetrics().top)
                                        + (paint.getFontMetrics().bottom - paint.getFontMetrics().descent),
                                0f,
                                textY,
                                startGradientColor, endGradientColor, Shader.TileMode.CLAMP
                        );
                        paint.setShader(gradient);
                    }
                    // Unlike the scrolling path, no scroll animator redraws here, so the blink
                    // listener must invalidate itself.
                    invalidate();
                }
            });
            animators.add(blinkAnimator);

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animators);
            animatorSet.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawEnabled) {
            drawText(canvas);
        }
    }

    /**
     * Only a running set is paused, and only a paused set is resumed, so calls before start or
     * after stop do nothing.
     */
    public void pause() {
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
        // Null becomes an empty string, which sends start down the redraw-only branch and keeps
        // getTextBounds from failing.
        this.text = text == null ? "" : text;
    }

    public void setTextBlink(int interval) {
        blinkInterval = interval;
    }

    public void setTextColor(int color) {
        useSolidColor = true;
        // Shifting then masking with 0xff takes one byte and drops sign extension; 0x80FF0000
        // gives alpha 128, red 255, green 0, blue 0.
        textColorAlpha = (color >> 24) & 0xff;
        textColorRed = (color >> 16) & 0xff;
        textColorGreen = (color >> 8) & 0xff;
        textColorBlue = (color) & 0xff;
    }

    public void setTextGradientColor(int startColor, int endColor) {
        useSolidColor = false;
        gradientStartAlpha = (startColor >> 24) & 0xff;
        gradientStartRed = (startColor >> 16) & 0xff;
        gradientStartGreen = (startColor >> 8) & 0xff;
        gradientStartBlue = (startColor) & 0xff;

        gradientEndAlpha = (endColor >> 24) & 0xff;
        gradientEndRed = (endColor >> 16) & 0xff;
        gradientEndGreen = (endColor >> 8) & 0xff;
        gradientEndBlue = (endColor) & 0xff;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        // The paint changes at once, but textWidth and textY are only recomputed on the next
        // start.
        paint.setTextSize(textSize);
    }

    public void setTextSpeed(float speed) {
        this.textSpeed = speed;
    }

    public void start(Activity context) {
        // stop runs first so old animators cannot keep writing textX or the paint.
        // updateTextPosition must run before the gradient is built because the gradient uses
        // textY.
        drawEnabled = true;
        stop();
        updateTextPosition(context);

        if (useSolidColor) {
            // Clearing the shader keeps a gradient from an earlier start from hiding the solid
            // colour.
            paint.setShader(null);
            paint.setColor(Color.argb(textColorAlpha, textColorRed, textColorGreen, textColorBlue));
        } else {
            // Opaque white removes any zero alpha left in the paint colour by an earlier
            // solid-colour blink, because the paint's alpha still scales a shader.
            paint.setColor(Color.WHITE);
            int startGradientColor = Color.argb(gradientStartAlpha, gradientStartRed, gradientStartGreen,
                    gradientStartBlue);
            int endGradientColor = Color.argb(gradientEndAlpha, gradientEndRed, gradientEndGreen, gradientEndBlue);
            LinearGradient gradient = new LinearGradient(
                    0f,
                    textY - paint.getTextSize()
                            + (paint.getFontMetrics().ascent - paint.getFontMetrics().top)
                            + (paint.getFontMetrics().bottom - paint.getFontMetrics().descent),
                    0f,
                    textY,
                    startGradientColor, endGradientColor, Shader.TileMode.CLAMP
            );
            paint.setShader(gradient);
        }

        if (TextUtils.isEmpty(text)) {
            invalidate();
        } else if (textSpeed == ScrollConstants.getTextSpeed0()) {
            startBlinking();
        } else {
            startScrolling();
        }
    }

    /**
     * Cancelling leaves textX and the paint as they were and drawEnabled true, so the last frame
     * stays on screen.
     */
    public void stop() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

}
