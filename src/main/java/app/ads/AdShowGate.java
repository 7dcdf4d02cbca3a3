/*
 * Decides whether ads may show: the user is not ad-free, the remote flag "show_ad" is on, and a
 * rating dialog was already shown or one of its yes buttons was clicked.
 */
package app.ads;

import app.adfree.AdFreeState;
import app.config.RemoteConfigHolder;
import app.util.AppPreferences;

public class AdShowGate {
    /**
     * Epoch milliseconds of the last full-screen ad. The ad managers write it and compare against
     * it to enforce the show interval.
     */
    public static long lastAdShowTime;

    public static boolean shouldShowAd() {
        boolean isAdFree = AdFreeState.isAdFree();
        boolean isShowAd = RemoteConfigHolder.getBoolean("show_ad");
        long showTime = AppPreferences.getInstance().getRatingDialogShowTime();
        boolean isYesClicked = AppPreferences.getInstance().isRatingDialogYesClicked();
        boolean isYesClicked2 = AppPreferences.getInstance().isRatingToUnlockDialogYesClicked();
        return !isAdFree && isShowAd && (showTime > 0 || isYesClicked || isYesClicked2);
    }
}
