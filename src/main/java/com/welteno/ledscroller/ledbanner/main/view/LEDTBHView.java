/*
 * Stacks a full-size LEDTBHTView and a mask view in one frame, with the mask added second so it
 * draws on top. It sets the background colour from AppPreferences. Every text, colour, speed and
 * lifecycle call is passed through to the text view. setMaskLayoutParams sizes the mask and then
 * turns it 90 degrees.
 */
package com.welteno.ledscroller.ledbanner.main.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.util.AppPreferences;

public class LEDTBHView extends FrameLayout {

    private LEDTBHTView textView;
    private LEDTBHMView maskView;

    public LEDTBHView(Context context) {
        super(context);
        init(context);
    }

    public LEDTBHView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public LEDTBHView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LEDTBHView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        setBackgroundLED(AppPreferences.getInstance().getBackgroundLed());

        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textView = new LEDTBHTView(context);
        addView(textView, textParams);

        // The mask keeps WRAP_CONTENT until setMaskLayoutParams gives it a fixed size.
        LayoutParams maskParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        maskView = new LEDTBHMView(context);
        addView(maskView, maskParams);
    }

    public void pause() {
        textView.pause();
    }

    public void resume() {
        textView.resume();
    }

    public void setBackgroundLED(int color) {
        setBackgroundColor(color);
    }

    /**
     * Rotation pivots on the view's centre. Moving the centre from (w/2, h/2) to (h/2, w/2) makes
     * the turned mask span h wide and w tall from the origin; w=2000, h=1000 gives a shift of
     * (-500, 500) and then covers x 0..1000 and y 0..2000.
     */
    public void setMaskLayoutParams(int w, int h) {
        LayoutParams maskParams = (LayoutParams) maskView.getLayoutParams();
        maskParams.width = w;
        maskParams.height = h;
        maskView.setLayoutParams(maskParams);

        // Centre the mask before rotating it by 90 degrees
        float diff = h / 2f - maskParams.width / 2f;
        maskView.setTranslationX(diff);

        diff = w / 2f - maskParams.height / 2f;
        maskView.setTranslationY(diff);

        maskView.setRotation(90f);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextBlink(int interval) {
        textView.setTextBlink(interval);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextGradientColor(int startColor, int endColor) {
        textView.setTextGradientColor(startColor, endColor);
    }

    public void setTextSize(float textSize) {
        textView.setTextSize(textSize);
    }

    public void setTextSpeed(float speed) {
        textView.setTextSpeed(speed);
    }

    public void start(Activity context) {
        textView.start(context);
    }

    public void stop() {
        textView.stop();
    }

}
