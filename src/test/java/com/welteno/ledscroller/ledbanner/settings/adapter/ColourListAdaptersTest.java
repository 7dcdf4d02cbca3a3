/*
 * Checks how ColorListAdapter, LEDListAdapter and GradientListAdapter set each preset's selected
 * flag from AppPreferences: a test stores colours, builds an adapter with a mode number and no
 * listener, hands it a preset list and reads isSelected on those same preset objects. Mode 1
 * compares the text colour or text gradient and mode 2 the background, and a background only
 * matches when the stored background type is that kind. Lists are reused across adapters, so each
 * setColorList or setGradientList rewrites the flags a previous adapter set.
 */
package com.welteno.ledscroller.ledbanner.settings.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.settings.bean.Color;
import com.welteno.ledscroller.ledbanner.settings.bean.Gradient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.settings.presets.ColorPresets;
import app.settings.presets.GradientPresets;
import app.util.AppPreferences;

/**
 * Which preset the colour, LED and gradient lists mark for the stored preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class ColourListAdaptersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = AppPreferences.getInstance();

    /**
     * Resolves the resource to the ARGB int the preferences store.
     */
    private int color(int resId) {
        return context.getColor(resId);
    }

    @Test
    public void colorListMarksTextColourOrSolidBackgroundOnly() {
        List<Color> colors = new ColorPresets().getPresetColors();
        prefs.setTextColor(color(R.color.settings_color_8_color));
        prefs.setBackgroundColor(color(R.color.settings_color_9_color));
        prefs.setBackgroundType(1);

        new ColorListAdapter(context, 1, null).setColorList(colors);
        // Index 2 is the preset holding settings_color_8_color, the stored text colour.
        assertTrue(colors.get(2).isSelected());
        // Background type 1 is not the solid-colour kind, so mode 2 marks nothing, not even index
        // 3, whose colour equals the stored background colour.
        new ColorListAdapter(context, 2, null).setColorList(colors);
        assertFalse(colors.get(2).isSelected());
        assertFalse(colors.get(3).isSelected());
        prefs.setBackgroundType(0);
        new ColorListAdapter(context, 2, null).setColorList(colors);
        // With type 0 the same stored background colour now marks index 3.
        assertTrue(colors.get(3).isSelected());
    }

    @Test
    public void ledListGivesItem17ItsOwnColour() {
        List<Color> colors = new ColorPresets().getPresetColors();
        // Index 11 holds item 17.
        Color item17 = colors.get(11);
        prefs.setBackgroundLED(color(R.color.settings_color_17_color));
        LEDListAdapter adapter = new LEDListAdapter(context, null);

        // The first pass compares item 17 with its preset colour, then gives it its own.
        adapter.setColorList(colors);
        assertTrue(item17.isSelected());
        assertEquals(R.color.settings_color_17_0f_color, item17.getColorResId());
        // checkColor compares again using item 17's new colour, which no longer equals the stored
        // LED colour.
        adapter.checkColor();
        assertFalse(item17.isSelected());
        prefs.setBackgroundLED(color(R.color.settings_color_17_0f_color));
        adapter.checkColor();
        assertTrue(item17.isSelected());
    }

    @Test
    public void gradientListMatchesBothEndsInOrder() {
        List<Gradient> gradients = new GradientPresets().getGradients();
        prefs.setTextGradientStartColor(color(R.color.settings_gradient_4_end_color));
        // The text gradient is stored with its ends swapped, so preset 4 must not match: the start
        // and end are compared in order.
        prefs.setTextGradientEndColor(color(R.color.settings_gradient_4_start_color));
        prefs.setBackgroundGradientStartColor(color(R.color.settings_gradient_5_start_color));
        prefs.setBackgroundGradientEndColor(color(R.color.settings_gradient_5_end_color));
        // Type 0 means no gradient background, so preset 5 stays unmarked in mode 2 despite
        // matching colours.
        prefs.setBackgroundType(0);

        new GradientListAdapter(context, 1, null).setGradientList(gradients);
        assertFalse(gradients.get(3).isSelected());
        new GradientListAdapter(context, 2, null).setGradientList(gradients);
        assertFalse(gradients.get(4).isSelected());
        prefs.setBackgroundType(2);
        new GradientListAdapter(context, 2, null).setGradientList(gradients);
        // With type 2 the same stored colours mark preset 5, at index 4.
        assertTrue(gradients.get(4).isSelected());
        prefs.setTextGradientStartColor(color(R.color.settings_gradient_4_start_color));
        prefs.setTextGradientEndColor(color(R.color.settings_gradient_4_end_color));
        new GradientListAdapter(context, 1, null).setGradientList(gradients);
        assertTrue(gradients.get(3).isSelected());
    }
}
