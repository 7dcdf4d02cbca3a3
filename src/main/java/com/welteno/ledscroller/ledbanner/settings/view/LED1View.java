package com.welteno.ledscroller.ledbanner.settings.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * LED tile of the settings panel, drawn as the LED list's tile: the banner's LED background in the
 * colour given by setBackgroundColor.
 */
public class LED1View extends LED2View {

    public LED1View(Context context) {
        super(context);
    }

    public LED1View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
