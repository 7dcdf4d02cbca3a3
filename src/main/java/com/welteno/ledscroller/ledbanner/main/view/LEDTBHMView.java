/*
 * Draws a black panel pierced by a grid of transparent round holes, with the same dot size,
 * spacing and SRC_OUT masking as the background LED view but no background of its own, so whatever
 * lies behind this view shows through the holes. Dots and mask are drawn into an offscreen layer
 * that is composited onto the view when restored.
 */
package com.welteno.ledscroller.ledbanner.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.welteno.ledscroller.ledbanner.R;

import app.util.ScreenUtils;

public class LEDTBHMView extends View {

    private Paint dotPaint, maskPaint;
    private int dotRadius;
    private int dotDiameter;
    private int dotSpacing;

    public LEDTBHMView(Context context) {
        super(context);
        initPaints();
    }

    public LEDTBHMView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public LEDTBHMView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public LEDTBHMView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    private void drawDots(Canvas canvas) {
        // Rows and columns come from integer division by the pitch of diameter plus spacing; a
        // leftover strip narrower than one pitch at the right or bottom stays fully black.
        int ledRowCount = Math.round(getHeight() / (dotDiameter + dotSpacing));
        int ledLineCount = Math.round(getWidth() / (dotDiameter + dotSpacing));
        for (int ledRowIndex = 0; ledRowIndex < ledRowCount; ledRowIndex++) {
            int dotY = ledRowIndex * dotDiameter + dotRadius + ledRowIndex * dotSpacing;
            for (int ledLineIndex = 0; ledLineIndex < ledLineCount; ledLineIndex++) {
                int dotX = ledLineIndex * dotDiameter + dotRadius + ledLineIndex * dotSpacing;
                canvas.drawCircle(dotX, dotY, dotRadius, dotPaint);
            }
        }
    }

    // Covers everything outside the dots, leaving round holes
    private void drawMask(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
    }

    private void initPaints() {
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotDiameter = ScreenUtils.dpToPx(8.0f);
        dotRadius = dotDiameter / 2;
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_OUT keeps the black only where the layer holds no dot, turning each dot into a clear
        // hole.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        maskPaint.setColor(getResources().getColor(R.color.black_color));
        dotSpacing = ScreenUtils.dpToPx(1.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without this layer SRC_OUT would compare against everything already on the canvas, not
        // just the dots.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), new Paint(),
                Canvas.ALL_SAVE_FLAG);
        drawDots(canvas);
        drawMask(canvas);
        canvas.restoreToCount(layer);
    }

}
