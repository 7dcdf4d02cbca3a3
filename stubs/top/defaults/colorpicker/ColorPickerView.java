// Stand-in for duanhong169's colour picker (com.github.duanhong169:colorpicker), which no registry
// here serves: ColorPickerView, a small working replacement.
package top.defaults.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ui.colorpicker.ColorListener;
import ui.colorpicker.ColorObservable;
import ui.colorpicker.TouchUpdatable;

/**
 * A colour wheel: the angle of a touch picks the hue and its distance from the centre the
 * saturation. Subscribers hear every colour a touch picks (fromUser), and with shouldPropagate
 * the colour where the finger is lifted, which is the one to keep.
 */
public class ColorPickerView extends View implements ColorObservable, TouchUpdatable {

    private final List<ColorListener> listeners = new ArrayList<>();
    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint saturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectorPaint.setStyle(Paint.Style.STROKE);
        selectorPaint.setStrokeWidth(4);
        selectorPaint.setColor(Color.BLACK);
    }

    @Override
    public int getColor() {
        return color;
    }

    /**
     * Moves the picker to a colour set by the app; subscribers hear it as not from the user.
     */
    public void setInitialColor(int color) {
        this.color = color;
        invalidate();
        notifyListeners(false, false);
    }

    @Override
    public void subscribe(ColorListener colorListener) {
        listeners.add(colorListener);
    }

    @Override
    public void unsubscribe(ColorListener colorListener) {
        listeners.remove(colorListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                update(event);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Picks the colour under the touch, within the wheel, and tells the subscribers.
     */
    @Override
    public void update(MotionEvent event) {
        float radius = radius();
        if (radius <= 0) return;
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (hue < 0) hue += 360;
        float saturation = Math.min(1f, (float) Math.hypot(dx, dy) / radius);
        color = Color.HSVToColor(new float[]{hue, saturation, 1f});
        invalidate();
        notifyListeners(true, event.getActionMasked() == MotionEvent.ACTION_UP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = radius();
        if (radius <= 0) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int[] hues = new int[13];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 30 % 360, 1f, 1f});
        }
        wheelPaint.setShader(new SweepGradient(cx, cy, hues, null));
        saturationPaint.setShader(new RadialGradient(cx, cy, radius, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, radius, wheelPaint);
        canvas.drawCircle(cx, cy, radius, saturationPaint);

        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        double angle = Math.toRadians(hsv[0]);
        float distance = hsv[1] * radius;
        canvas.drawCircle(cx + (float) (Math.cos(angle) * distance), cy + (float) (Math.sin(angle) * distance),
                radius / 12, selectorPaint);
    }

    private float radius() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private void notifyListeners(boolean fromUser, boolean shouldPropagate) {
        for (ColorListener listener : listeners) {
            listener.onColor(color, fromUser, shouldPropagate);
        }
    }
}
