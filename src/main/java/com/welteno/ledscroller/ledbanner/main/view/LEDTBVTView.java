/*
 * Draws one line of LED-banner text with a paint that is either one solid ARGB color or a vertical
 * two-color gradient, and moves it with property animators. The constructors load text, size,
 * speed, color mode and blink period from AppPreferences through the same public setters callers
 * use. Those setters only store values, and nothing is measured or animated until start(Activity).
 * start cancels any previous AnimatorSet, measures the text against the screen and prepares the
 * paint, then either just redraws for empty text, pins the text in place when speed equals the
 * zero-speed constant, or scrolls it endlessly, optionally with a blink animator toggling alpha.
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
import app.util.ScreenUtils;
import app.util.RtlUtils;

import java.util.ArrayList;
import java.util.List;

import constants.ScrollConstants;

public class LEDTBVTView extends View {
    /**
     * Shared by measurement and drawing; the blink listeners change its color or shader in place,
     * so onDraw uses whatever they last set.
     */
    private Paint paint;

    /**
     * Holds the running scroll and/or blink animators; stop, pause and resume act on it, and it
     * stays null until a start that builds one.
     */
    private AnimatorSet animatorSet;

    /**
     * Baseline y passed to drawText, computed in measureText.
     */
    private float centerY;
    /**
     * Left x of the text; set by measureText or startCentered, or rewritten on every frame by the
     * scroll animator.
     */
    private float offsetX;
    private String text;
    /**
     * Milliseconds per pixel of travel in scroll mode; equal to ScrollConstants.getTextSpeed0() it
     * selects the fixed, unmoving layout.
     */
    private float speed;
    private float textSize;
    private float textWidth;
    /**
     * True after setTextColor, false after setTextGradientColor; chooses which of the two
     * component groups below start and the blink listeners read.
     */
    private boolean solidColor;
    private int solidAlpha;
    private int solidRed;
    private int solidGreen;
    private int solidBlue;
    private int gradientStartAlpha;
    private int gradientStartRed;
    private int gradientStartGreen;
    private int gradientStartBlue;
    private int gradientEndAlpha;
    private int gradientEndRed;
    private int gradientEndGreen;
    private int gradientEndBlue;
    /**
     * Blink period in milliseconds; the value ScrollConstants.getTextBlink0() turns blinking off.
     */
    private int blinkInterval;
    /**
     * Becomes true only in start, so the view paints nothing until it has been started once.
     */
    private boolean visible;

    
    public LEDTBVTView(Context context) {
        super(context);
        initDefaults();
    }

    
    public LEDTBVTView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    
    public LEDTBVTView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    
    public LEDTBVTView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDefaults();
    }

    /**
     * The baseline is placed so the bounds' vertical center sits at half of
     * ScreenUtils.getScreenWidth(); e.g. exactCenterY of -30 puts the baseline 30 px below that
     * half. The horizontal extent comes from getScreenHeight(activity), and the text starts just
     * off the side it enters from: past the right edge in RTL, one text width left of zero
     * otherwise.
     */
    private void measureText(Activity activity) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        int parentWidth = ScreenUtils.getScreenHeight(activity);
        int parentHeight = ScreenUtils.getScreenWidth();
        this.centerY = parentHeight / 2f - rect.exactCenterY();
        this.textWidth = rect.width();
        if (RtlUtils.isRtl()) {
            this.offsetX = parentWidth;
        } else {
            this.offsetX = -textWidth;
        }
    }

    private void drawText(Canvas canvas) {
        canvas.drawText(text, offsetX, centerY, paint);
    }

    /**
     * Paint is created first because setTextSize writes into it; text type 0 means a solid color
     * and any other value loads the gradient pair.
     */
    private void initDefaults() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFakeBoldText(true);
        setText(AppPreferences.getInstance().getText());
        setTextSize(AppPreferences.getInstance().getTextSize());
        setTextSpeed(AppPreferences.getInstance().getTextSpeed());
        if (AppPreferences.getInstance().getTextType() == 0) {
            setTextColor(AppPreferences.getInstance().getTextColor());
        } else {
            setTextGradientColor(AppPreferences.getInstance().getTextGradientStartColor(), AppPreferences.getInstance().getTextGradientEndColor());
        }
        //set blink
        setTextBlink(AppPreferences.getInstance().getTextBlink());
    }

    /**
     * Plays the scroll animator, plus a blink animator when blinking is on, together in one new
     * AnimatorSet; both repeat forever until stop or the next start cancels the set.
     */
    private void startScroll(Activity activity) {
        int parentWidth = ScreenUtils.getScreenHeight(activity);
        List<Animator> animatorList = new ArrayList<>();
        //scroll text
        long totalDuration = (long) ((this.textWidth + parentWidth) * speed);
        // Example: textWidth 400, width 1080, speed 5 gives (400 + 1080) × 5 = 7400 ms per pass
        // from -400 to 1080 in LTR, or 1080 to -400 in RTL, so each pass begins and ends fully
        // off-screen.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(RtlUtils.isRtl() ? parentWidth : -this.textWidth, RtlUtils.isRtl() ? -this.textWidth : parentWidth);
        valueAnimator.setDuration(totalDuration);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the new x and requests a redraw; this listener also makes
                // blink changes visible, since the blink listener in this mode does not
                // invalidate.
                offsetX = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animatorList.add(valueAnimator);
        if (blinkInterval != ScrollConstants.getTextBlink0()) {
            //blink
            ValueAnimator blinkAnimator = ValueAnimator.ofFloat(1, 0f);
            blinkAnimator.setDuration(blinkInterval);
            blinkAnimator.setInterpolator(new LinearInterpolator());
            blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
            blinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The value falls linearly from 1 to 0 each period and rounds to 1 while at
                    // least 0.5, so the text is lit for the first half and transparent for the
                    // second; a 1000 ms interval gives about 500 ms on, 500 ms off.
                    int lightPart = Math.round((float) animation.getAnimatedValue());
                    //solid
                    if (solidColor) {
                        int alpha = lightPart == 1 ? solidAlpha : 0;
                        paint.setColor(Color.argb(alpha, solidRed, solidGreen, solidBlue));
                        return;
                    }
                    //gradient
                    int alphaStart = lightPart == 1 ? gradientStartAlpha : 0;
                    int alphaEnd = lightPart == 1 ? gradientEndAlpha : 0;
                    int startLight = Color.argb(alphaStart, gradientStartRed, gradientStartGreen, gradientStartBlue);
                    int endLight = Color.argb(alphaEnd, gradientEndRed, gradientEndGreen, gradientEndBlue);
                    // A new gradient is built on every update with both ends at either their
                    // stored alpha or zero, over the same vertical band start uses.
                    LinearGradient linearGradient = new LinearGradient(
                            0,
                            centerY - paint.getTextSize() + (paint.getFontMetrics().ascent - paint.getFontMetrics().top) + (paint.getFontMetrics().bottom - paint.getFontMetrics().descent),
                            0,
                            centerY,
                            startLight,
                            endLight,
                            Shader.TileMode.CLAMP);
                    paint.setShader(linearGradient);
                }
            });
            animatorList.add(blinkAnimator);
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }

    private void startCentered(Activity activity) {
        int parentWidth = ScreenUtils.getScreenHeight(activity);
        // Text wider than the screen is pinned to one edge instead of centered: offset 0 in LTR,
        // otherwise its right end meets the right edge.
        if (parentWidth < this.textWidth) {
            if (RtlUtils.isRtl()) {
                offsetX = parentWidth - this.textWidth;
            } else {
                offsetX = 0;
            }
        } else {
            // Example: width 1080 and text width 400 give an offset of 340, leaving 340 px on each
            // side.
            offsetX = parentWidth / 2f - this.textWidth / 2f;
        }
        invalidate();
        if (blinkInterval != ScrollConstants.getTextBlink0()) {
            //blink
            List<Animator> animatorList = new ArrayList<>();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0f);
            valueAnimator.setDuration(blinkInterval);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int lightPart = Math.round((float) animation.getAnimatedValue());
                    //solid
                    if (solidColor) {
                        int alpha = lightPart == 1 ? solidAlpha : 0;
                        paint.setColor(Color.argb(alpha, solidRed, solidGreen, solidBlue));
                    } else {
                        //gradient
                        int alphaStart = lightPart == 1 ? gradientStartAlpha : 0;
                        int alphaEnd = lightPart == 1 ? gradientEndAlpha : 0;
                        int startLight = Color.argb(alphaStart, gradientStartRed, gradientStartGreen, gradientStartBlue);
                        int endLight = Color.argb(alphaEnd, gradientEndRed, gradientEndGreen, gradientEndBlue);
                        LinearGradient linearGradient = new LinearGradient(
                                0,
                                centerY - paint.getTextSize() + (paint.getFontMetrics().ascent - paint.getFontMetrics().top) + (paint.getFontMetrics().bottom - paint.getFontMetrics().descent),
                                0,
                                centerY,
                                startLight,
                                endLight,
                                Shader.TileMode.CLAMP);
                        paint.setShader(linearGradient);
                    }
                    // Nothing else redraws a pinned text, so this listener must invalidate for the
                    // blink to show.
                    invalidate();
                }
            });
            animatorList.add(valueAnimator);
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorList);
            animatorSet.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.visible) {
            drawText(canvas);
        }
    }

    /**
     * Only a running set is paused and only a paused one resumed, so calling either before start,
     * or twice in a row, does nothing.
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

    /**
     * Null is stored as an empty string, which start treats as nothing to animate; a new text
     * shows only after the next start.
     */
    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void setTextBlink(int blinkInterval) {
        this.blinkInterval = blinkInterval;
    }

    public void setTextColor(int color) {
        this.solidColor = true;
        // Unpacks an ARGB int; the mask drops the sign bits the arithmetic shift copies in when
        // alpha is above 127. Example: 0x80FF0000 gives alpha 128, red 255, green 0, blue 0.
        this.solidAlpha = (color >> 24) & 0xFF;
        this.solidRed = (color >> 16) & 0xFF;
        this.solidGreen = (color >> 8) & 0xFF;
        this.solidBlue = color & 0xFF;
    }

    /**
     * Same unpacking for both gradient ends; the colors take effect at the next start.
     */
    public void setTextGradientColor(int startColor, int endColor) {
        this.solidColor = false;
        this.gradientStartAlpha = (startColor >> 24) & 0xFF;
        this.gradientStartRed = (startColor >> 16) & 0xFF;
        this.gradientStartGreen = (startColor >> 8) & 0xFF;
        this.gradientStartBlue = startColor & 0xFF;
        this.gradientEndAlpha = (endColor >> 24) & 0xFF;
        this.gradientEndRed = (endColor >> 16) & 0xFF;
        this.gradientEndGreen = (endColor >> 8) & 0xFF;
        this.gradientEndBlue = endColor & 0xFF;
    }

    public void setTextSize(float size) {
        this.textSize = size;
        // Applied to the paint at once because measureText reads the text bounds from it.
        paint.setTextSize(size);
    }

    public void setTextSpeed(float speed) {
        this.speed = speed;
    }

    public void start(Activity activity) {
        this.visible = true;
        // Cancels the previous set first so an older scroll or blink stops updating offsetX and
        // the paint before new values are computed.
        stop();
        measureText(activity);
        if (solidColor) {
            paint.setShader(null);
            paint.setColor(Color.argb(solidAlpha, solidRed, solidGreen, solidBlue));
        } else {
            // The shader supplies the colors, but the paint's alpha still applies to it, so an
            // opaque color keeps the gradient at its own alphas.
            paint.setColor(Color.WHITE);
            int startColor = Color.argb(gradientStartAlpha, gradientStartRed, gradientStartGreen, gradientStartBlue);
            int endColor = Color.argb(gradientEndAlpha, gradientEndRed, gradientEndGreen, gradientEndBlue);
            // The gradient runs vertically from about the top of the glyphs (text size above the
            // baseline, adjusted by the font's top-to-ascent and descent-to-bottom gaps) down to
            // the baseline; CLAMP holds the end colors outside that band.
            LinearGradient linearGradient = new LinearGradient(
                    0,
                    centerY - paint.getTextSize() + (paint.getFontMetrics().ascent - paint.getFontMetrics().top) + (paint.getFontMetrics().bottom - paint.getFontMetrics().descent),
                    0,
                    centerY,
                    startColor,
                    endColor,
                    Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
        }
        // Empty text, including a null passed to setText, only gets a redraw and no animator.
        if (TextUtils.isEmpty(text)) {
            invalidate();
        } else if (speed == ScrollConstants.getTextSpeed0()) {
            startCentered(activity);
        } else {
            startScroll(activity);
        }
    }

    /**
     * Cancelling ends the animators but leaves offsetX and the paint as they were, so the last
     * frame stays drawn until the next start.
     */
    public void stop() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

}
