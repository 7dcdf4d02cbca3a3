/*
 * Draws an LED-style banner: a grid of round dots, with text drawn over it so that text color
 * shows only where the dots are. Text, size, speed, colors and blink period come from
 * AppPreferences when the view is built, and can be changed through the setters. Those values take
 * effect when start(Activity) is called. It measures the text, sets a solid color or a vertical
 * gradient on the paint, and then either scrolls the text or places it once. scrollX and baseY are
 * shared between the animator listeners and onDraw. Each listener writes them or the paint, then
 * invalidates. pause, resume and stop act on the AnimatorSet built by the last start.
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
import app.util.ScreenUtils;
import app.util.RtlUtils;

import java.util.ArrayList;
import java.util.List;

import constants.ScrollConstants;

public class LEDTVView extends View
{
    /**
     * Chooses which of the two component sets below start() and the blink listeners build colors
     * from; setTextColor sets it and setTextGradientColor clears it.
     */
    private boolean solidColor;
    /**
     * Colors are kept split into channels so blinking can rebuild the same color with alpha 0 and
     * then restore the stored alpha.
     */
    private int solidA, solidR, solidG, solidB;
    private int gradientStartA, gradientStartR, gradientStartG, gradientStartB;
    private int gradientEndA, gradientEndR, gradientEndG, gradientEndB;

    private String text;
    private float textSize;
    /**
     * Multiplied by the scroll distance in pixels to give the duration in milliseconds, so a
     * larger value scrolls slower; a value equal to ScrollConstants.getTextSpeed0() selects static
     * text instead.
     */
    private float textSpeed;
    private int cellSize;
    private int dotRadius;
    private int dotSpacing;
    /**
     * Full period in milliseconds of one visible-then-hidden blink cycle; a value equal to
     * ScrollConstants.getTextBlink0() turns blinking off.
     */
    private int blinkInterval;
    private Paint textPaint;
    private Paint dotPaint;

    /**
     * Draws the text bitmap with SRC_IN, so text is kept only where the layer already holds dot
     * pixels.
     */
    private Paint maskPaint;
    private Bitmap offscreenBitmap;
    /**
     * Holds only the set from the latest start(); start() cancels the previous one before
     * replacing it.
     */
    private AnimatorSet animatorSet;

    /**
     * Left x of the drawn text in pixels; negative while the text is still partly off the left
     * edge.
     */
    private float scrollX; // Used in both scroll animation & static animation
    private float baseY; // Text baseline, also used for the gradient
    private float textWidth; // Text Width

    public LEDTVView(Context context)
    {
        super(context);
        initPaints();
    }

    public LEDTVView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaints();
    }

    public LEDTVView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public LEDTVView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    /**
     * The text is never null here, since setText stores null as empty text. Positions are measured
     * against the screen, not this view.
     */
    private void prepareText(Activity activity)
    {
        // Get width & baseline of text
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        int screenWidth = ScreenUtils.getScreenHeight(activity);
        float screenHeight = ScreenUtils.getScreenWidth();
        // exactCenterY is the glyph center relative to the baseline and is negative for text above
        // it, so subtracting it centers the glyphs vertically, e.g. height 1080 with center -40
        // gives baseline 580.
        baseY = screenHeight / 2f - bounds.exactCenterY();

        textWidth = bounds.width();

        // These starting positions equal the first value of the scroll animator, so a frame drawn
        // before the first update already shows the text off the leading edge.
        if (RtlUtils.isRtl())
        {
            scrollX = screenWidth;
        }
        else
        {
            scrollX = -textWidth;
        }
    }

    private void drawText(Canvas canvas)
    {
        if (offscreenBitmap == null || offscreenBitmap.getWidth() != getWidth()
                || offscreenBitmap.getHeight() != getHeight()) // Create offscreen bitmap
        {
            // The bitmap is sized from the view on the first draw and again after a resize.
            offscreenBitmap = Bitmap.createBitmap(
                    getWidth(),
                    getHeight(),
                    Bitmap.Config.ARGB_8888);
            canvas.drawBitmap(offscreenBitmap, new Matrix(), maskPaint);
        }

        Canvas offscreenCanvas = new Canvas(offscreenBitmap);
        // The bitmap is reused across frames, so it must be cleared or earlier text positions
        // would remain.
        offscreenCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        offscreenCanvas.drawText(text, scrollX, baseY, textPaint);

        // With SRC_IN, each result pixel keeps the dot layer's alpha times the bitmap's alpha. The
        // bitmap covers the whole view, so dots under transparent areas are erased and only dots
        // covered by text remain, in the text color.
        canvas.drawBitmap(offscreenBitmap, new Matrix(), maskPaint);
    }

    private void drawDots(Canvas canvas)
    {
        // These are integer divisions, so only whole cells count, e.g. height 1000 with cellSize
        // 16 and dotSpacing 2 gives 55 rows.
        int rowCount = Math.round(getHeight() / (cellSize + dotSpacing));
        int columnCount = Math.round(getWidth() / (cellSize + dotSpacing));

        for (int row = 0; row < rowCount; row++)
        {
            // Row y position
            int y = row * cellSize + dotRadius + row * dotSpacing;
            for (int column = 0; column < columnCount; column++)
            {
                // Column X position
                int x = column * cellSize;
                // Same pitch horizontally, so neighboring dots are separated by exactly dotSpacing
                // since the diameter equals cellSize.
                canvas.drawCircle(
                        x + dotRadius + column * dotSpacing,
                        y,
                        dotRadius,
                        dotPaint);
            }
        }
    }

    private void initPaints()
    {
        // Text color block
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setFakeBoldText(true);

        // Init Data
        setText(AppPreferences.getInstance().getText());
        setTextSize(AppPreferences.getInstance().getTextSize());
        setTextSpeed(AppPreferences.getInstance().getTextSpeed());
        // Text Color
        if (AppPreferences.getInstance().getTextType() == 0)
        {
            setTextColor(AppPreferences.getInstance().getTextColor());
        }
        else
        {
            setTextGradientColor(
                    AppPreferences.getInstance().getTextGradientStartColor(),
                    AppPreferences.getInstance().getTextGradientEndColor());
        }

        // Text mask paint
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Dot block
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // cellSize is 8dp with dots of half that radius, giving a 9dp pitch between dot centers.
        cellSize = ScreenUtils.dpToPx(8f);
        dotRadius = cellSize / 2;
        dotSpacing = ScreenUtils.dpToPx(1f);

        setTextBlink(AppPreferences.getInstance().getTextBlink());
    }

    private void startScrollAnimation(Activity activity)
    {
        int screenWidth = ScreenUtils.getScreenHeight(activity);
        // Duration covers the full path from fully off one edge to fully off the other, e.g.
        // textWidth 400, extent 1080 and textSpeed 2 give 2960 ms.
        long scrollAnimDuration = (long) ((textWidth + screenWidth) * textSpeed);
        List<Animator> animatorList = new ArrayList<>();

        // LTR runs from -textWidth to the extent, and RTL runs the reverse; the values match
        // prepareText's start positions.
        ValueAnimator scrollAnimator = ValueAnimator.ofFloat(
                RtlUtils.isRtl() ? screenWidth : -textWidth,
                RtlUtils.isRtl() ? -textWidth : screenWidth);
        scrollAnimator.setDuration(scrollAnimDuration);
        scrollAnimator.setInterpolator(new LinearInterpolator());
        scrollAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator)
            {
                scrollX = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        animatorList.add(scrollAnimator);

        // The blink listener does not call invalidate, since the scroll listener already redraws
        // every frame.
        if (blinkInterval != ScrollConstants.getTextBlink0())
        {
            ValueAnimator blinkAnimator = ValueAnimator.ofFloat(1, 0);
            blinkAnimator.setDuration(blinkInterval);
            blinkAnimator.setInterpolator(new LinearInterpolator());
            blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
            blinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator)
                {
                    // The value falls linearly from 1 to 0 and rounds to 1 while it is at least
                    // 0.5, so a 1000 ms interval gives 500 ms visible then 500 ms hidden.
                    int blink = Math.round((float)valueAnimator.getAnimatedValue());
                    if (solidColor)
                    {
                        int a = blink == 1 ? solidA : 0;
                        textPaint.setColor(Color.argb(a, solidR, solidG, solidB));
                    }
                    else
                    {
                        int startA = blink == 1 ? gradientStartA : 0;
                        int endA = blink == 1 ? gradientEndA : 0;
                        int startColor = Color.argb(startA, gradientStartR, gradientStartG, gradientStartB);
                        int endColor = Color.argb(endA, gradientEndR, gradientEndG, gradientEndB);

                        // The gradient runs from near the glyph top down to the baseline. With
                        // baseY 600, size 100, ascent -93, top -105, descent 24 and bottom 27, it
                        // starts at 600 - 100 + 12 + 3 = 515. CLAMP extends the end colors beyond
                        // that span.
                        Shader textShader = new LinearGradient(
                                0, baseY - textPaint.getTextSize() + (textPaint.getFontMetrics().ascent - textPaint.getFontMetrics().top)
                                    + (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().descent),
                                0, baseY,
                                startColor,
                                endColor,
                                Shader.TileMode.CLAMP);
                        textPaint.setShader(textShader);
                    }
                }
            });
            animatorList.add(blinkAnimator);
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }

    private void startStaticAnimation(Activity activity)
    {
        int screenWidth = ScreenUtils.getScreenHeight(activity);
        // Text wider than the extent is pinned to its leading edge (right edge for RTL, left for
        // LTR); otherwise it is centered, e.g. extent 1080 and width 400 give 340.
        if (screenWidth < textWidth)
        {
            if (RtlUtils.isRtl())
            {
                scrollX = screenWidth - textWidth;
            }
            else
            {
                scrollX = 0;
            }
        }
        else
        {
            scrollX = screenWidth / 2f - textWidth / 2f;
        }
        invalidate();

        if (blinkInterval != ScrollConstants.getTextBlink0())
        {
            List<Animator> animatorList = new ArrayList<>();
            ValueAnimator blinkAnimator = ValueAnimator.ofFloat(1, 0);
            blinkAnimator.setDuration(blinkInterval);
            blinkAnimator.setInterpolator(new LinearInterpolator());
            blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
            blinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator)
                {
                    int blink = Math.round((float)valueAnimator.getAnimatedValue());
                    if (solidColor)
                    {
                        int a = blink == 1 ? solidA : 0;
                        textPaint.setColor(Color.argb(a, solidR, solidG, solidB));
                    }
                    else
                    {
                        int startA = blink == 1 ? gradientStartA : 0;
                        int endA = blink == 1 ? gradientEndA : 0;
                        int startColor = Color.argb(startA, gradientStartR, gradientStartG, gradientStartB);
                        int endColor = Color.argb(endA, gradientEndR, gradientEndG, gradientEndB);

                        Shader textShader = new LinearGradient(
                                0, baseY - textPaint.getTextSize() + (textPaint.getFontMetrics().ascent - textPaint.getFontMetrics().top)
                                    + (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().descent),
                                0, baseY,
                                startColor,
                                endColor,
                                Shader.TileMode.CLAMP);
                        textPaint.setShader(textShader);
                    }
                    // No scroll animator runs in static mode, so the blink change must request its
                    // own redraw.
                    invalidate();
                }
            });
            animatorList.add(blinkAnimator);

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorList);
            animatorSet.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // An offscreen layer is needed so SRC_IN composites against the dots alone rather than
        // whatever lies behind the view; restoreToCount blends the result onto the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), new Paint(),
                Canvas.ALL_SAVE_FLAG);

        drawDots(canvas);
        drawText(canvas);
        canvas.restoreToCount(layer);
    }

    public void pause()
    {
        // Only a running set is paused, so calling this before start() or after stop() does
        // nothing.
        if (animatorSet != null && animatorSet.isRunning())
        {
            animatorSet.pause();
        }
    }

    public void resume()
    {
        if (animatorSet != null && animatorSet.isPaused())
        {
            animatorSet.resume();
        }
    }

    public void setText(String text)
    {
        // Only stored; the new text is measured and shown on the next start().
        this.text = text == null ? "" : text;
    }

    public void setTextBlink(int textBlink)
    {
        this.blinkInterval = textBlink;
    }

    public void setTextColor(int textColor)
    {
        solidColor = true;
        // Shifting then masking with 0xff drops the sign bits of the arithmetic shift, e.g.
        // 0x80FF0000 gives A 128, R 255, G 0, B 0.
        solidA = 0xff & (textColor >> 24);
        solidR = 0xff & (textColor >> 16);
        solidG = 0xff & (textColor >> 8);
        solidB = 0xff & (textColor);
    }

    public void setTextGradientColor(int textGradientStartColor, int textGradientEndColor)
    {
        solidColor = false;
        gradientStartA = 0xff & (textGradientStartColor >> 24);
        gradientStartR = 0xff & (textGradientStartColor >> 16);
        gradientStartG = 0xff & (textGradientStartColor >> 8);
        gradientStartB = 0xff & (textGradientStartColor);
        gradientEndA = 0xff & (textGradientEndColor >> 24);
        gradientEndR = 0xff & (textGradientEndColor >> 16);
        gradientEndG = 0xff & (textGradientEndColor >> 8);
        gradientEndB = 0xff & (textGradientEndColor);
    }

    public void setTextSize(float textSize)
    {
        this.textSize = textSize;
        // The paint is updated at once, but width and baseline are recomputed only in prepareText.
        textPaint.setTextSize(textSize);
    }

    public void setTextSpeed(float textSpeed)
    {
        this.textSpeed = textSpeed;
    }

    public void start(Activity activity)
    {
        // Cancels any earlier set so two animators never write scrollX at the same time.
        stop();

        // Init text coords & width
        prepareText(activity);

        // Solid Color or Gradient Color
        if (solidColor)
        {
            // Solid Color
            textPaint.setShader(null);
            // The shader is cleared just above so a gradient from an earlier start() does not hide
            // this color.
            textPaint.setColor(Color.argb(solidA, solidR, solidG, solidB));
        }
        else
        {
            // Gradient Color
            textPaint.setColor(Color.WHITE);
            // White was set just above so the paint is fully opaque; Android applies the paint's
            // alpha on top of a shader, so an alpha left at 0 by a solid-color blink would hide
            // the gradient.
            int startColor = Color.argb(gradientStartA, gradientStartR, gradientStartG, gradientStartB);
            int endColor = Color.argb(gradientEndA, gradientEndR, gradientEndG, gradientEndB);

            Shader textShader = new LinearGradient(
                    0, baseY - textPaint.getTextSize() + (textPaint.getFontMetrics().ascent - textPaint.getFontMetrics().top)
                        + (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().descent),
                    0, baseY,
                    startColor,
                    endColor,
                    Shader.TileMode.CLAMP);
            textPaint.setShader(textShader);
        }

        if (TextUtils.isEmpty(this.text))
        {
            // With empty text only the dots are redrawn and no animator is started.
            invalidate();
            return;
        }

        // Start animation (Scroll or Static)
        if (this.textSpeed == ScrollConstants.getTextSpeed0())
        {
            // Static Text
            startStaticAnimation(activity);
        }
        else
        {
            // Scroll Text
            startScrollAnimation(activity);
        }
    }

    public void stop()
    {
        if (animatorSet != null)
        {
            // The set is cancelled but kept, so pause() and resume() afterwards find it neither
            // running nor paused.
            animatorSet.cancel();
        }
    }
}
