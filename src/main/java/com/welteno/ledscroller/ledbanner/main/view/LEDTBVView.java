/*
 * Stacks three layers for one LED banner: its own background color, read from AppPreferences at
 * construction, a full-size LEDTBVTView for the text, and a full-size LEDTBVMView added after it
 * so it is drawn on top. Every public method forwards to the text layer, so values set here still
 * need start(Activity) before the text is measured and moves.
 */
package com.welteno.ledscroller.ledbanner.main.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.util.AppPreferences;

public class LEDTBVView extends FrameLayout {
    /**
     * The only child the banner talks to after construction; the mask layer is not kept in a
     * field.
     */
    private LEDTBVTView textView;

    
    public LEDTBVView(Context context) {
        super(context);
        initViews(context);
    }

    
    public LEDTBVView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    
    public LEDTBVView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    
    public LEDTBVView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Adding order sets drawing order in a FrameLayout: text first, then the mask layer above it.
     */
    private void initViews(Context context) {
        //set default background
        setBackgroundLED(AppPreferences.getInstance().getBackgroundLed());

        //text layer
        LayoutParams bannerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.textView = new LEDTBVTView(context);
        addView(this.textView, bannerParams);

        //mask layer
        LayoutParams maskParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LEDTBVMView maskView = new LEDTBVMView(context);
        addView(maskView, maskParams);
    }

    public void pause() {
        this.textView.pause();
    }

    public void resume() {
        this.textView.resume();
    }

    /**
     * Colors the FrameLayout itself, which is drawn behind both children.
     */
    public void setBackgroundLED(int color) {
        setBackgroundColor(color);
    }

    public void setText(String text) {
        this.textView.setText(text);
    }

    public void setTextBlink(int blinkInterval) {
        this.textView.setTextBlink(blinkInterval);
    }

    public void setTextColor(int color) {
        this.textView.setTextColor(color);
    }

    public void setTextGradientColor(int startColor, int endColor) {
        this.textView.setTextGradientColor(startColor, endColor);
    }

    public void setTextSize(float size) {
        this.textView.setTextSize(size);
    }

    public void setTextSpeed(float speed) {
        this.textView.setTextSpeed(speed);
    }

    /**
     * The Activity is passed on because the text layer looks up screen size from it when measuring
     * and positioning.
     */
    public void start(Activity activity) {
        this.textView.start(activity);
    }

    public void stop() {
        this.textView.stop();
    }

}
