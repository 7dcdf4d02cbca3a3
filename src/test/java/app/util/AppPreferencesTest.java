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
     * The names that callers used for one value read back what the setter stored.
     */
    @Test
    public void namePairsShareOneStoredValue() {
        AppPreferences preferences = AppPreferences.getInstance();
        preferences.setBackgroundLED(0xFF00FF00);
        preferences.setTextType(1);
        preferences.setTextGradientStartColor(0xFF112233);
        preferences.setTextGradientEndColor(0xFF445566);
        preferences.setRatingToUnlockDialogYesClicked(true);

        assertEquals(0xFF00FF00, preferences.getBackgroundLed());
        assertEquals(1, preferences.getTextType());
        assertEquals(0xFF112233, preferences.getTextGradientStartColor());
        assertEquals(0xFF445566, preferences.getTextGradientEndColor());
        assertTrue(preferences.isRatingToUnlockDialogYesClicked());
    }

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
