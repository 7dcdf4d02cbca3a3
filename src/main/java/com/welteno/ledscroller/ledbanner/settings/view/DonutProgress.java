/*
 * A custom view that paints itself on every invalidate. setProgress and setText store a value and
 * request a redraw. onDraw then fits the ring into the largest centred square of the view and
 * draws the track, the arc and the label with the three paints set up once in the constructor.
 */
package com.welteno.ledscroller.ledbanner.settings.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download ring: a grey track with an arc filled clockwise from the top to the progress given by
 * setProgress (0 to 100 percent), and the text given by setText in its centre.
 */
public class DonutProgress extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private float progress;
    private String text = "";

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke and text sizes are given in dp and scaled by density: at density 3 the stroke is
        // 12 px and the text 42 px.
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4 * density);
        arcPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Progress in percent; values outside 0 to 100 are drawn as the nearest end.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setText(String text) {
        // Null becomes empty because drawText cannot draw a null string.
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes are centred on their path, so the bounds shrink by half a stroke to keep the
        // outer edge of the ring inside the view.
        float inset = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        // Example: a 200 by 100 view at density 2 has stroke 8, inset 4 and size 100, giving
        // bounds from (54, 4) to (146, 96).
        ringBounds.set(left, top, left + size - inset * 2, top + size - inset * 2);
        canvas.drawOval(ringBounds, trackPaint);
        // Progress is clamped before scaling: 25 sweeps 90 degrees, 150 sweeps 360, and -10 sweeps
        // 0.
        float sweep = Math.max(0, Math.min(100, progress)) * 360 / 100;
        // Angle 0 is at three o'clock, so starting at -90 begins at the top. A positive sweep runs
        // clockwise.
        canvas.drawArc(ringBounds, -90, sweep, false, arcPaint);
        // Ascent is negative and descent positive, so subtracting their mean moves the baseline
        // down and centres the glyphs vertically.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
    }
}
