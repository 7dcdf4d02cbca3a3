package com.welteno.ledscroller.ledbanner.settings.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import app.util.ScreenUtils;

/**
 * LED tile of the settings panel: the colour given by setBackgroundColor under a dark mask with a
 * grid of round holes, drawn the same way as the main screen's LEDBView.
 */
public class LED1View extends View {

    private Paint backgroundPaint, ledPaint, maskPaint;
    private int dotRadius;
    private int dotDiameter;
    private int dotSpacing;

    public LED1View(Context context) {
        super(context);
        initPaints();
    }

    public LED1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void drawDots(Canvas canvas) {
        int ledRowCount = Math.round(getHeight() / dotDiameter);
        int ledLineCount = Math.round(getWidth() / dotDiameter);
        for (int ledRowIndex = 0; ledRowIndex < ledRowCount; ledRowIndex++) {
            int dotY = ledRowIndex * dotDiameter + dotRadius + ledRowIndex * dotSpacing;
            for (int ledLineIndex = 0; ledLineIndex < ledLineCount; ledLineIndex++) {
                int dotX = ledLineIndex * dotDiameter + dotRadius + ledLineIndex * dotSpacing;
                canvas.drawCircle(dotX, dotY, dotRadius, ledPaint);
            }
        }
    }

    private void initPaints() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The tile is small, so its dots are half the size of the main screen's.
        dotDiameter = ScreenUtils.dpToPx(4.0f);
        dotRadius = dotDiameter / 2;
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_OUT keeps the mask only where the layer is still transparent, so every dot becomes a
        // hole through which the colour shows.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        maskPaint.setColor(Color.BLACK);
        dotSpacing = ScreenUtils.dpToPx(1.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        // Dots and mask go into their own layer so SRC_OUT sees only the dots and not the colour.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        drawDots(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        canvas.restoreToCount(saveCount);
    }

    /**
     * The colour is drawn under the dots instead of as the view's background.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

}
