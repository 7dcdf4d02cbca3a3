package com.welteno.ledscroller.ledbanner.settings.view;

import android.content.Context;
import android.util.AttributeSet;

import com.welteno.ledscroller.ledbanner.main.view.LEDBView;

/**
 * LED tile of the LED list: the banner's LED background (round dots under a dark mask) drawn in the
 * colour given by setBackgroundColor.
 */
public class LED2View extends LEDBView {

    public LED2View(Context context) {
        super(context);
    }

    public LED2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LED2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the colour of the dots instead of the view's background drawable.
     */
    @Override
    public void setBackgroundColor(int color) {
        setBackgroundLED(color);
    }
}
