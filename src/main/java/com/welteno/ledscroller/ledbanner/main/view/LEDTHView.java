/*
 * Renders a text banner as an LED dot matrix and animates it. onDraw paints a grid of circles into
 * a saved layer, then draws the text, rendered into a cached bitmap, over it with SRC_IN, so the
 * text shows only through the dots. start() measures the text and puts a solid colour or a
 * vertical gradient on the shared textPaint. It then runs either a scroll animator that moves
 * textX across the screen or, when the speed equals the zero-speed constant, shows centred text
 * that does not move; either mode can add a blink animator that switches the paint's alpha between
 * full and zero. Settings are read from AppPreferences at construction and changed through
 * setters, most of which matter only at the next start(); stop(), pause() and resume() act on the
 * current AnimatorSet.
 */
package com.welteno.ledscroller.ledbanner.main.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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

public class LEDTHView extends View {
    /**
     * Shared by drawing and by the animator listeners: start() sets its colour or gradient shader,
     * and blink listeners replace them on each frame.
     */
    private Paint textPaint;

    // text for display in text view
    private String text;
    // font size for display
    private float textSize;
    // scroll text speed
    private float textSpeed;

    // solid color values
    private int solidAlpha;
    /**
     * Channels 0–255 unpacked by setTextColor; kept apart so blinking can rebuild the colour with
     * alpha 0 and then restore it.
     */
    private int solidRed;
    private int solidGreen;
    private int solidBlue;

    // gradient start color values
    private int gradientStartAlpha;

    private int gradientStartRed;
    private int gradientStartGreen;
    private int gradientStartBlue;

    // gradient end color values
    private int gradientEndAlpha;
    private int gradientEndRed;
    private int gradientEndGreen;
    private int gradientEndBlue;

    // flag indicates color model
    private boolean isSolidColor;

    // text X-position
    private float textX;
    // text Y-position
    private float textY;
    // text width
    private float textWidth;

    // drawing cache
    private Bitmap cacheBitmap;
    // drawing paint
    private Paint bitmapPaint;

    // RGB dots parameters
    private Paint dotPaint;
    /**
     * Pixel sizes converted from 8 dp and 1 dp in initPaints; dotRadius is integer half of
     * dotSize, so an odd size drops half a pixel.
     */
    private int dotSize;
    private int dotRadius;
    private int dotSpacing;
    // interval for text blinking animation
    private int blinkInterval;
    // text animations
    private AnimatorSet animatorSet;

    /**
     * Every constructor calls initPaints, so a new view already holds the stored preferences;
     * nothing moves until start(activity) is called.
     */
    public LEDTHView(Context context) {
        super(context);
        initPaints();
    }

    public LEDTHView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public LEDTHView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public LEDTHView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    /**
     * Measuring display text parameters.
     * @param activity instance of current activity
     */
    private void measureText(final Activity activity) {
        // get text bounds
        final Rect bounds = new Rect();
        // Bounds are measured relative to a baseline at 0, so top is negative for glyph parts
        // above the baseline.
        textPaint.getTextBounds(text,
                0, text.length(), bounds);

        // Positions use the screen size, not getWidth()/getHeight() of this view.
        final int width = ScreenUtils.getScreenWidth();
        final float viewHeight = ScreenUtils.getScreenHeight(activity);

        // Centres the glyph box vertically: height 800 and bounds top -60, bottom 0 give
        // exactCenterY -30 and textY 430, so the glyphs span 370 to 430 around 400.
        textY = viewHeight / 2.0f -  bounds.exactCenterY();
        textWidth = bounds.width();

        // Starts the text just off-screen on the side the scroll begins from, matching the first
        // value of startScrolling's animator.
        if (RtlUtils.isRtl()) {
            textX = width;
        } else {
            textX = -textWidth;
        }
    }

    /**
     * Draw RGB dots display effect.
     * @param canvas canvas for drawing
     */
    private void drawDots(final Canvas canvas) {
        // Integer division, so partial cells are dropped. With dotSize 24 px, dotSpacing 3 px and a
        // height of 800 px this gives 29 rows.
        final int rows = Math.round(getHeight() / (dotSize + dotSpacing));
        final int cols = Math.round(getWidth() / (dotSize + dotSpacing));

        for (int i = 0; i < rows; i++) {
            // Dot centres step by dotSize + dotSpacing: with 24 px and 3 px, rows sit at 12, 39,
            // 66 and so on.
            final int dotY = dotRadius + (dotSize * i) + (dotSpacing * i);

            for (int j = 0; j < cols; j++) {
                final int dotX = dotRadius + (dotSize * j) + (dotSpacing * j);
                // dotPaint keeps its default opaque colour; only the alpha of these dots matters,
                // because SRC_IN later takes colour from the text.
                canvas.drawCircle(dotX, dotY, dotRadius, dotPaint);
            }
        }
    }

    /**
     * Draw display text.
     * @param canvas canvas for drawing
     */
    private void drawScrollText(final Canvas canvas) {
        // The bitmap is sized to the view when first drawn and again after the view is resized.
        if (cacheBitmap == null || cacheBitmap.getWidth() != getWidth()
                || cacheBitmap.getHeight() != getHeight()) {
            cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            canvas.drawBitmap(cacheBitmap, new Matrix(), bitmapPaint);
        }
        final Canvas offscreen = new Canvas(cacheBitmap);
        // Clearing each frame stops earlier text positions from staying in the bitmap and
        // smearing.
        offscreen.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        offscreen.drawText(text, textX, textY, textPaint);
        // With bitmapPaint's SRC_IN, text pixels survive only where the layer holds dot alpha, and
        // the bitmap's transparent area removes the dots everywhere else.
        canvas.drawBitmap(cacheBitmap, new Matrix(), bitmapPaint);
    }

    /**
     * Initialize paints and load saved text settings.
     */
    private void initPaints() {
        // draw text
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // textPaint must exist before the setters below, because setTextSize writes into it.
        textPaint.setFakeBoldText(true);
        setText(AppPreferences.getInstance().getText());
        setTextSize(AppPreferences.getInstance().getTextSize());
        setTextSpeed(AppPreferences.getInstance().getTextSpeed());
        // 0 selects a solid text color
        if (AppPreferences.getInstance().getTextType() == 0) {
            setTextColor(AppPreferences.getInstance().getTextColor());
        } else {
            setTextGradientColor(AppPreferences.getInstance().getTextGradientStartColor(),
                    AppPreferences.getInstance().getTextGradientEndColor());
        }

        // draw text bitmap only where dots were drawn
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN takes colour from the drawn bitmap and multiplies its alpha by the alpha already
        // in the layer.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // draw dots
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotSize = ScreenUtils.dpToPx(8.0f);
        dotRadius = dotSize / 2;
        dotSpacing = ScreenUtils.dpToPx(1.0f);

        // The interval is only stored here; start() reads it when it builds animators.
        setTextBlink(AppPreferences.getInstance().getTextBlink());
    }

    /**
     * Start scrolling animation effect.
     */
    private void startScrolling() {
        final float width = ScreenUtils.getScreenWidth();
        // Duration is pixels travelled times textSpeed milliseconds: 1080 + 420 = 1500 px at
        // textSpeed 5 gives 7500 ms per pass, so a larger textSpeed scrolls slower.
        final long duration = (long) ((width + textWidth) * textSpeed);

        final List<Animator> animators = new ArrayList<>();

        // LTR runs from -textWidth to width and RTL the reverse, so each pass starts and ends with
        // the text fully off-screen.
        final ValueAnimator animator = ValueAnimator.ofFloat(RtlUtils.isRtl() ? width : -textWidth,
                RtlUtils.isRtl() ? -textWidth : width);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                textX = (float) animator.getAnimatedValue();
                // This invalidate also redraws frames for the blink animator, which plays together
                // with it and does not invalidate itself.
                invalidate();
            }
        });
        animators.add(animator);

        // An interval equal to the blink-off constant means the set holds only the scroll
        // animator.
        if (blinkInterval != ScrollConstants.getTextBlink0()) {
            final ValueAnimator blinkAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            blinkAnimator.setDuration(blinkInterval);
            blinkAnimator.setInterpolator(new LinearInterpolator());
            blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);

            blinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    // Rounding splits each cycle in half: with a 1000 ms interval, values from 1.0
                    // down to 0.5 in about the first 500 ms give 1 (shown), the rest give 0
                    // (hidden).
                    final int blinkValue = Math.round((float) (animator.getAnimatedValue()));

                    if (isSolidColor) {
                        final int alpha =  (blinkValue == 1) ? solidAlpha
                                : 0;
                        textPaint.setColor((Color.argb(alpha,
                                solidRed,
                                solidGreen,
                                solidBlue)));
                    } else {
                        final int startAlpha = (blinkValue == 1) ? gradientStartAlpha
                                : 0;
                        final int endAlpha = (blinkValue == 1) ? gradientEndAlpha
                                : 0;

                        final int gradStartColor = Color.argb(startAlpha,
                                gradientStartRed,
                                gradientStartGreen,
                                gradientStartBlue);
                        final int gradEndColor = Color.argb(endAlpha,
                                gradientEndRed,
                                gradientEndGreen,
                                gradientEndBlue);

                        // The gradient runs vertically from roughly the glyph top to the baseline:
                        // textY 430, size 100, ascent-top 10 and bottom-descent 5 give y from 345
                        // to 430; CLAMP holds the end colours beyond that.
                        final Shader gradient = new LinearGradient(0,
                                textY - textPaint.getTextSize()
                                        + (textPaint.getFontMetrics().ascent
                                        - textPaint.getFontMetrics().top)
                                        + (textPaint.getFontMetrics().bottom
                                        - textPaint.getFontMetrics().descent),
                                0, textY, gradStartColor, gradEndColor, Shader.TileMode.CLAMP);

                        // A new shader is set each frame; alpha 0 at both ends hides the text
                        // during the hidden half.
                        textPaint.setShader(gradient);
                    }
                }
            });
            animators.add(blinkAnimator);
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    /**
     * Start blinking animation effect.
     */
    private void startBlinking() {
        // Text that fits is centred: width 1080 and text 600 give textX 240.
        final int width = ScreenUtils.getScreenWidth();

        // Text wider than the screen is pinned to one edge. A width of 1080 and text of 1500 give
        // x = -420 for RTL, so its right end meets the screen edge.
        if (width < textWidth) {
            if (RtlUtils.isRtl()) {
                textX = width - textWidth;
            } else {
                textX = 0.0f;
            }
        } else {
            textX = ((float) width / 2) - (textWidth / 2);
        }
        // One redraw so the text appears even when no blink animator follows.
        invalidate();

        // With blinking off no new AnimatorSet is made, and the one cancelled by start() stays in
        // the field.
        if (blinkInterval != ScrollConstants.getTextBlink0()) {
            final List<Animator> animators = new ArrayList<>();

            final ValueAnimator blinkAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            blinkAnimator.setDuration(blinkInterval);
            blinkAnimator.setInterpolator(new LinearInterpolator());
            blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);

            blinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    final int blinkValue = Math.round((float) (animator.getAnimatedValue()));

                    if (isSolidColor) {
                        final int alpha =  (blinkValue == 1) ? solidAlpha
                                : 0;
                        textPaint.setColor((Color.argb(alpha,
                                solidRed,
                                solidGreen,
                                solidBlue)));
                    } else {
                        final int startAlpha = (blinkValue == 1) ? gradientStartAlpha
                                : 0;
                        final int endAlpha = (blinkValue == 1) ? gradientEndAlpha
                                : 0;

                        final int gradStartColor = Color.argb(startAlpha,
                                gradientStartRed,
                                gradientStartGreen,
                                gradientStartBlue);
                        final int gradEndColor = Color.argb(endAlpha,
                                gradientEndRed,
                                gradientEndGreen,
                                gradientEndBlue);

                        final Shader gradient = new LinearGradient(0,
                                textY - textPaint.getTextSize()
                                        + (textPaint.getFontMetrics().ascent
                                        - textPaint.getFontMetrics().top)
                                        + (textPaint.getFontMetrics().bottom
                                        - textPaint.getFontMetrics().descent),
                                0, textY, gradStartColor, gradEndColor, Shader.TileMode.CLAMP);

                        textPaint.setShader(gradient);
                    }
                    // Needed here because no scroll animator runs alongside to trigger redraws.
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
        // A separate layer makes SRC_IN compose against the dots alone rather than whatever lies
        // behind the view; restoreToCount then merges the layer back.
        final int layer = canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), new Paint(),
                Canvas.ALL_SAVE_FLAG);
        drawDots(canvas);
        drawScrollText(canvas);
        canvas.restoreToCount(layer);
    }

    public void pause() {
        // Only a running set is paused and only a paused one resumed, so these calls are ignored
        // before start() or after stop().
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.pause();
        }
    }

    public void resume() {
        if (animatorSet != null && animatorSet.isPaused()) {
            animatorSet.resume();
        }
    }

    public void setText(final String text) {
        // Null becomes an empty string so getTextBounds and the isEmpty check in start() work; the
        // new text is drawn on the next frame but measured only in start().
        this.text = text == null ? "" : text;
    }

    public void setTextBlink(int interval) {
        blinkInterval = interval;
    }

    public void setTextColor(final int color) {
        isSolidColor = true;
        // Masking with 0xFF removes the sign bits that >> copies in: 0x80FF8000 gives alpha 128,
        // red 255, green 128, blue 0.
        solidAlpha = color >> 24 & 0xFF;
        solidRed = color >> 16 & 0xFF;
        solidGreen = color >> 8 & 0xFF;
        solidBlue = color & 0xFF;
    }

    public void setTextGradientColor(final int startColor, final int endColor) {
        isSolidColor = false;

        // Both ends are unpacked the same way; the gradient shader is built from them only in
        // start() and the blink listeners.
        gradientStartAlpha = startColor >>  24 & 0xFF;
        gradientStartRed = startColor >> 16 & 0xFF;
        gradientStartGreen = startColor >> 8 & 0xFF;
        gradientStartBlue = startColor  & 0xFF;

        gradientEndAlpha = endColor >> 24 & 0xFF;
        gradientEndRed = endColor >> 16 & 0xFF;
        gradientEndGreen = endColor >> 8 & 0xFF;
        gradientEndBlue = endColor & 0xFF;
    }

    public void setTextSize(final float size) {
        textSize = size;
        // The paint changes at once, but textWidth and textY keep their old values until start()
        // calls measureText again.
        textPaint.setTextSize(size);
    }

    public void setTextSpeed(final float speed) {
        // Used as milliseconds per pixel in startScrolling; a value equal to the zero-speed
        // constant makes start() show centred text that does not scroll.
        textSpeed = speed;
    }

    public void start(final Activity activity) {
        // Cancelling the previous set first keeps repeated start() calls from stacking animators
        // on the same paint.
        stop();

        measureText(activity);

        if (isSolidColor) {
            // The shader is cleared because a leftover gradient shader would paint over the solid
            // colour.
            textPaint.setShader(null);
            textPaint.setColor(Color.argb(solidAlpha, solidRed, solidGreen, solidBlue));
        } else {

            // With a shader set, the paint's alpha still scales the result, so opaque white leaves
            // the gradient's own alpha unchanged.
            textPaint.setColor(Color.WHITE);

            final int startColor = Color.argb(gradientStartAlpha, gradientStartRed, gradientStartGreen,
                    gradientStartBlue);
            final int endColor = Color.argb(gradientEndAlpha, gradientEndRed, gradientEndGreen, gradientEndBlue);

            final Shader gradient = new LinearGradient(0,
                    textY - textPaint.getTextSize()
                            + (textPaint.getFontMetrics().ascent - textPaint.getFontMetrics().top)
                            + (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().descent),
                    0, textY, startColor, endColor, Shader.TileMode.CLAMP);

            textPaint.setShader(gradient);
        }

        // Empty text runs no animators; a single redraw shows the dot layer.
        if (TextUtils.isEmpty(text)) {
            invalidate();
        } else {
            if (textSpeed == ScrollConstants.getTextSpeed0()) {
                startBlinking();
            } else {
                startScrolling();
            }
        }
    }

    public void stop() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
