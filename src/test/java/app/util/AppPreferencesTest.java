package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import constants.ScrollConstants;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    /**
     * A first launch shows visible text on a colour background, at the settings' L size, speed 1
     * and no blink, with the rating dialog never shown and the reward window closed.
     */
    @Test
    public void firstLaunchDefaults() {
        AppPreferences preferences = AppPreferences.getInstance();

        assertTrue(preferences.getRatingDialogShowTime() < 0);
        assertTrue(System.currentTimeMillis() - preferences.getRewardedShowTime() > 10 * 60 * 1000L);
        assertFalse(preferences.isRatingToUnlockDialogYesClicked());
        assertFalse(TextUtils.isEmpty(preferences.getText()));
        assertEquals(0, preferences.getBackgroundType());
        assertEquals(0, preferences.getTextType());
        assertEquals(255, Color.alpha(preferences.getTextColor()));
        assertNotEquals(preferences.getBackgroundColor(), preferences.getTextColor());
        assertEquals(ScrollConstants.getTextSizeL(), preferences.getTextSize(), 0f);
        assertEquals(ScrollConstants.getTextSpeed1(), preferences.getTextSpeed(), 0f);
        assertEquals(ScrollConstants.getTextBlink0(), preferences.getTextBlink());
    }
}
