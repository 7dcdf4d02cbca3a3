package app.adfree;

import app.util.AppPreferences;

/**
 * Whether the user owns a purchase that removes ads, as BillingManager last stored it.
 */
public class AdFreeState {

    /**
     * True while the subscription or the one-time purchase flag is set.
     */
    public static boolean isAdFree() {
        return AppPreferences.getInstance().isSubscription() || AppPreferences.getInstance().isInapp();
    }
}
