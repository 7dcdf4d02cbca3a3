/*
 * Checks that AdFreeState.isAdFree follows the two purchase flags kept in AppPreferences. It turns
 * true when either the subscription flag or the in-app flag is set, and false again once both are
 * cleared.
 */
package app.adfree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class AdFreeStateTest {

    /**
     * Either stored purchase flag, as BillingManager writes them, makes the app ad-free.
     */
    @Test
    public void adFreeWhileEitherPurchaseFlagIsSet() {
        AppPreferences preferences = AppPreferences.getInstance();
        // The run starts from preferences with neither flag set, so ads are expected.
        assertFalse(AdFreeState.isAdFree());

        preferences.setSubscription(true);
        assertTrue(AdFreeState.isAdFree());

        preferences.setSubscription(false);
        preferences.setInapp(true);
        assertTrue(AdFreeState.isAdFree());

        preferences.setInapp(false);
        assertFalse(AdFreeState.isAdFree());
    }
}
