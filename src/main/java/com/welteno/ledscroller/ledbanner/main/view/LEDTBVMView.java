/*
 * Draws a black mask with a grid of round holes. onDraw draws circles on an offscreen layer, then
 * fills the whole view with maskPaint in SRC_OUT. That clears the circle areas and keeps black
 * everywhere else, so anything behind shows through only the holes. Dots are 8 dp wide with 1 dp
 * gaps.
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

public class LEDTBVMView extends View {

    private Paint circlePaint;
    private Paint maskPaint;
    private int dotRadius;
    private int dotSize;
    private int dotSpacing;

    public LEDTBVMView(Context context) {
        super(context);
        init();
    }

    public LEDTBVMView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public LEDTBVMView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LEDTBVMView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void drawDots(Canvas canvas) {
        // Integer division truncates before Math.round; e.g. height 1000 with dotSize 16 and
        // dotSpacing 2 gives 55 rows.
        int rows = Math.round(getHeight() / (dotSize + dotSpacing));
        // Only whole cells are drawn; any strip left past the last full column or row stays fully
        // masked.
        int columns = Math.round(getWidth() / (dotSize + dotSpacing));

        for (int i = 0; i < rows; i++) {
            // Each row steps by dotSize + dotSpacing, offset by the radius; dotSize 16, spacing 2
            // and radius 8 put row 2 at y=44.
            int cy = (i * dotSize) + dotRadius + (i * dotSpacing);
            for (int j = 0; j < columns; j++) {
                int cx = (j * dotSize) + dotRadius + (j * dotSpacing);
                canvas.drawCircle(cx, cy, dotRadius, circlePaint);
            }
        }
    }

    // SRC_OUT keeps the mask colour only where no dot was drawn
    private void drawMask(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
    }

    private void init() {
        // SRC_OUT looks only at the dots' alpha, so this paint keeps its default opaque colour.
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotSize = ScreenUtils.dpToPx(8f);
        // Integer halving, so an odd pixel size loses half a pixel of radius.
        dotRadius = dotSize / 2;
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        maskPaint.setColor(getResources().getColor(R.color.black_color));
        dotSpacing = ScreenUtils.dpToPx(1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The separate layer makes SRC_OUT combine with the dots alone rather than with what lies
        // under the view; restoreToCount then draws the finished layer back.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), new Paint(),
                Canvas.ALL_SAVE_FLAG);
        drawDots(canvas);
        drawMask(canvas);
        canvas.restoreToCount(layer);
    }

}
