/*
 * Loads and shows a rewarded ad and reports each stage to one registered listener. init must run
 * first because the loads use the stored application context. loadRewardedAd requests a primary ad
 * and, if that fails, a second rewarded ad kept in a separate field; either one counts as ready
 * for four hours after lastLoadTime. showRewardedAd shows the primary ad if present, otherwise the
 * fallback, and dismissal clears both and starts a new load.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Date;

public class RewardedAdManager {
    private static RewardedAdManager instance;
    /**
     * Set by init and null before it.
     */
    private Context appContext;
    /**
     * The ad from the primary request.
     */
    private RewardedAd rewardedAd;
    /**
     * The ad from the fallback request, also a RewardedAd.
     */
    private RewardedAd rewardedInterstitialAd;
    /**
     * A single listener slot; registering replaces the previous listener.
     */
    private RewardedAdListener listener;
    /**
     * True from loadRewardedAd until an ad loads or both requests fail; it is also reset on
     * dismissal.
     */
    private boolean isLoading;
    private boolean isShowing;
    /**
     * Load time of whichever ad loaded last; both ad fields share this one timestamp.
     */
    private long lastLoadTime;

    private RewardedAdManager() {
    }

    public static synchronized RewardedAdManager getInstance() {
        if (instance == null) {
            instance = new RewardedAdManager();
        }
        return instance;
    }

    // On failure, a second ad is requested as fallback.
    private void requestRewardedAd() {
        String adUnitId = "ca-app-pub-0000000000000000/0000000000";
        RewardedAd.load(appContext,
                adUnitId,
                new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // isLoading stays true here, so no new load begins while the fallback
                        // request is pending.
                        requestRewardedInterstitial();
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        isLoading = false;
                        lastLoadTime = (new Date()).getTime();
                        notifyRewardedAdLoaded();
                    }
                });
    }

    private void requestRewardedInterstitial() {
        String adUnitId = "ca-app-pub-0000000000000000/0000000000";
        RewardedAd.load(appContext,
                adUnitId,
                new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Both requests have failed, so loading ends and the listener is told.
                        isLoading = false;
                        notifyRewardedAdFailedToLoad();
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedInterstitialAd = ad;
                        isLoading = false;
                        lastLoadTime = (new Date()).getTime();
                        notifyRewardedAdLoaded();
                    }
                });
    }

    /**
     * Each notify helper forwards to the listener only when one is registered; events with no
     * listener are dropped.
     */
    private void notifyRewardedAdClosed() {
        if(listener != null)listener.onRewardedAdClosed();
    }

    private void notifyRewardedAdFailedToLoad() {
        if(listener != null)listener.onRewardedAdFailedToLoad();
    }

    private void notifyRewardedAdFailedToShow() {
        if(listener != null)listener.onRewardedAdFailedToShow();
    }

    private void notifyRewardedAdLoaded() {
        if(listener != null)listener.onRewardedAdLoaded();
    }

    private void notifyRewardedAdLoading() {
        if(listener != null)listener.onRewardedAdLoading();
    }

    private void notifyRewardedAdOpened() {
        if(listener != null)listener.onRewardedAdOpened();
    }

    private void notifyUserEarnedReward() {
        if(listener != null)listener.onUserEarnedReward();
    }

    /**
     * With hours 4 the limit is 14400000 ms. Before any load, lastLoadTime is 0, which makes the
     * difference huge, so the check returns false.
     */
    private boolean isWithinHours(long hours) {
        long dateDifference = (new Date()).getTime() - this.lastLoadTime;
        long millisecondsPerHour = 3600000;
        return dateDifference < millisecondsPerHour * hours;
    }

    public void init(Application application) {
        // Keeps the application context for every load call.
        appContext = application.getApplicationContext();
    }

    public void loadRewardedAd() {
        // A fresh ad is reported at once instead of loading again.
        if (isRewardedAdReady()) {
            notifyRewardedAdLoaded();
            return;
        }
        if (isLoading) {
            // A caller arriving during a load still gets the loading event, but no second request
            // is made.
            notifyRewardedAdLoading();
            return;
        }
        isLoading = true;
        notifyRewardedAdLoading();
        requestRewardedAd();
    }

    public boolean isRewardedAdReady() {
        // This parses as (rewardedAd != null || rewardedInterstitialAd != null) ? isWithinHours(4)
        // : false, so the age check applies to whichever ad is held.
        return rewardedAd != null || rewardedInterstitialAd != null ? isWithinHours(4) : false;
    }

    public void registerRewardedAdListener(RewardedAdListener listener) {
        this.listener = listener;
    }


    public void showRewardedAd(Activity activity) {
        // Does nothing while an ad is on screen or the activity is closing; it does not check the
        // four-hour age.
        if (activity.isFinishing() || activity.isDestroyed() || isShowing) return;
        // The primary ad wins when both are held; the fallback is used only when the primary is
        // missing.
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            isShowing = false;
                            // Both ads are cleared and isLoading is reset, so the loadRewardedAd
                            // call below starts a new primary request.
                            rewardedAd = null;
                            rewardedInterstitialAd = null;
                            isLoading = false;
                            notifyRewardedAdClosed();
                            loadRewardedAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(final AdError adError) {
                            // A failed show keeps the ad references, so the same ad can be tried
                            // again.
                            isShowing = false;
                            notifyRewardedAdFailedToShow();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowing = true;
                            notifyRewardedAdOpened();
                        }
                    });
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Fired through the reward listener passed to show, separately from the close
                    // event.
                    notifyUserEarnedReward();
                }
            });
            return;
        }
        // Fallback path, with the same callbacks as the primary one.
        if (rewardedInterstitialAd != null) {
            rewardedInterstitialAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            isShowing = false;
                            rewardedAd = null;
                            rewardedInterstitialAd = null;
                            isLoading = false;
                            notifyRewardedAdClosed();
                            loadRewardedAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(final AdError adError) {
                            isShowing = false;
                            notifyRewardedAdFailedToShow();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowing = true;
                            notifyRewardedAdOpened();
                        }
                    });
            rewardedInterstitialAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    notifyUserEarnedReward();
                }
            });
        }
    }

    public void unregisterRewardedAdListener() {
        // Later events are dropped until a new listener is registered.
        this.listener = null;
    }

    /**
     * Events delivered through the notify helpers; every call comes from this manager's load and
     * show paths.
     */
    public interface RewardedAdListener {
        void onRewardedAdClosed();

        void onRewardedAdFailedToLoad();

        void onRewardedAdFailedToShow();

        void onRewardedAdLoaded();

        void onRewardedAdLoading();

        void onRewardedAdOpened();

        void onUserEarnedReward();
    }
}
