/*
 * Paints a solid background colour, then overlays a black panel with a grid of round holes so the
 * background shows through as rows of LED dots. Dots and mask go into an offscreen layer where
 * SRC_OUT keeps the mask only where no dot was drawn; restoring the layer composites that punched
 * panel over the background. The colour comes from AppPreferences at construction and can be
 * changed with setBackgroundLED.
 */
package com.welteno.ledscroller.ledbanner.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.welteno.ledscroller.ledbanner.R;

import app.util.AppPreferences;
import app.util.ScreenUtils;

public class LEDBView extends View {

    private Paint backgroundPaint, ledPaint, maskPaint;
    private int dotRadius;
    private int dotDiameter;
    private int dotSpacing;

    public LEDBView(Context context) {
        super(context);
        initPaints();
    }

    public LEDBView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public LEDBView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public LEDBView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    private void drawBackground(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
    }

    private void drawDots(Canvas canvas) {
        // The pitch is diameter plus spacing; at density 3, diameter 24 px and spacing 3 px give
        // 27 px, so a 1080 px wide view holds 40 columns with centres at 12, 39, 66 and so on.
        int ledRowCount = Math.round(getHeight() / (dotDiameter + dotSpacing));
        int ledLineCount = Math.round(getWidth() / (dotDiameter + dotSpacing));
        for (int ledRowIndex = 0; ledRowIndex < ledRowCount; ledRowIndex++) {
            int dotY = ledRowIndex * dotDiameter + dotRadius + ledRowIndex * dotSpacing;
            for (int ledLineIndex = 0; ledLineIndex < ledLineCount; ledLineIndex++) {
                int dotX = ledLineIndex * dotDiameter + dotRadius + ledLineIndex * dotSpacing;
                // ledPaint keeps the default opaque colour; only its alpha matters, as it marks
                // where the mask is cut away.
                canvas.drawCircle(dotX, dotY, dotRadius, ledPaint);
            }
        }
    }

    // Covers everything outside the dots, leaving round holes
    private void drawMask(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
    }

    private void initPaints() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Must come after backgroundPaint is created, because setBackgroundLED writes to it.
        setBackgroundLED(AppPreferences.getInstance().getBackgroundLed());
        ledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotDiameter = ScreenUtils.dpToPx(8.0f);
        dotRadius = dotDiameter / 2;
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        maskPaint.setColor(getResources().getColor(R.color.black_color));
        dotSpacing = ScreenUtils.dpToPx(1.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        drawBackground(canvas);
        // The layer limits SRC_OUT to the dots, so the mask is not cut by the background drawn
        // beneath.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), new Paint(),
                Canvas.ALL_SAVE_FLAG);
        drawDots(canvas);
        drawMask(canvas);
        canvas.restoreToCount(layer);
    }

    public void setBackgroundLED(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

}
