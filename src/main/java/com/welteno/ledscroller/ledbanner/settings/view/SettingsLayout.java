package com.welteno.ledscroller.ledbanner.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the settings panel on the main screen; MainActivity slides it in and out.
 */
public class SettingsLayout extends FrameLayout {

    public SettingsLayout(Context context) {
        super(context);
    }

    public SettingsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
