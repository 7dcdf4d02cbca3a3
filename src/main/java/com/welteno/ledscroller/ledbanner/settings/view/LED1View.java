package com.welteno.ledscroller.ledbanner.settings.view;

import android.content.Context;
import android.util.AttributeSet;

import com.welteno.ledscroller.ledbanner.main.view.LEDBView;

/**
 * LED tile of the settings panel: the banner's LED background (round dots under a dark mask)
 * drawn in the colour given by setBackgroundColor.
 */
public class LED1View extends LEDBView {

    public LED1View(Context context) {
        super(context);
    }

    public LED1View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the colour of the dots instead of the view's background drawable.
     */
    @Override
    public void setBackgroundColor(int color) {
        setBackgroundLED(color);
    }
}
