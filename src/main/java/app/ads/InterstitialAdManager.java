/*
 * Loads one interstitial ad through an ordered list of ad unit ids and shows it when an activity
 * is created. addAdUnitId fills the list; preload copies it into a pending queue, and loadNext
 * takes ids from its head, moving on after each failure until one loads or the queue runs out.
 * registerActivityCallbacks preloads on every activity creation and then tries requestShow, which
 * applies AdShowGate and the shared show interval before showing. sendAd runs the same check for
 * other callers.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.config.RemoteConfigHolder;
import app.util.CrashReporter;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.welteno.ledscroller.ledbanner.LEDBannerApplication;
import com.welteno.ledscroller.ledbanner.launcher.LauncherActivity;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAdManager {
    private static InterstitialAdManager instance;
    /**
     * The loaded ad, or null when none is ready; null also lets preload start a new round.
     */
    private InterstitialAd interstitialAd;
    /**
     * True from preload until an ad loads or the last pending id fails.
     */
    private boolean isLoading;
    private boolean isShowing;
    /**
     * Ids in the order they are tried; filled only through addAdUnitId.
     */
    private List<String> adUnitIds = new ArrayList<>();
    /**
     * Working copy of adUnitIds for the current round; loadNext consumes it from the front.
     */
    private List<String> pendingAdUnitIds = new ArrayList<>();
    // On failure, the next pending ad unit id is tried.
    private InterstitialAdLoadCallback loadCallback =
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // isLoading stays true while ids remain, since loadNext starts another
                    // request. With ids A and B, a failure of A leaves B pending, so loading
                    // continues; a failure of B empties the queue, clears the flag, and loadNext
                    // then returns.
                    if (pendingAdUnitIds.isEmpty()) isLoading = false;
                    Log.i("InterstitialAd", "onAdFailedToLoad, loadAdError = " + loadAdError);
                    Log.i("InterstitialAd", "onAdFailedToLoad, preloadIdList.isEmpty() = " + pendingAdUnitIds.isEmpty());
                    Log.i("InterstitialAd", "onAdFailedToLoad, isLoadingAd = " + isLoading);
                    loadNext();
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    Log.i("InterstitialAd", "onAdLoaded, interstitialAd = " + ad);
                    interstitialAd = ad;
                    // The show callback is attached at load time, so every loaded ad resets this
                    // manager's state when it ends.
                    interstitialAd.setFullScreenContentCallback(fullScreenCallback);
                    isLoading = false;
                }
            };
    private FullScreenContentCallback fullScreenCallback =
            new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.i("InterstitialAd", "onAdDismissedFullScreenContent.");
                    isLoading = false;
                    isShowing = false;
                    interstitialAd = null;
                    // Restamps the shared cooldown at the moment the ad closes.
                    AdShowGate.lastAdShowTime = System.currentTimeMillis();
                    preload();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.i("InterstitialAd", "onAdFailedToShowFullScreenContent, adError = " + adError.getMessage());
                    isLoading = false;
                    isShowing = false;
                    // Dropping the ad lets the following preload pass its null check and start a
                    // fresh round.
                    interstitialAd = null;
                    preload();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.i("InterstitialAd", "onAdShowedFullScreenContent.");
                    isShowing = true;
                }
            };

    private InterstitialAdManager() {
    }

    public static synchronized InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    private void loadNext() {
        Log.i("InterstitialAd", "loadNext, preloadIdList.isEmpty() = " + pendingAdUnitIds.isEmpty());
        // An empty queue ends the round; if no ids were ever added, no request is made.
        if (pendingAdUnitIds.isEmpty()) return;
        try {
            Context context = LEDBannerApplication.getAppLocalizedContext().getApplicationContext();
            // remove(0) takes the head, so ids are tried in insertion order and each at most once
            // per round.
            String adUnitId = pendingAdUnitIds.remove(0);
            InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), loadCallback);
        } catch (Exception e) {
            // Exceptions from getting the context or starting the load are reported; no callback
            // follows, so no further id is tried in this round.
            CrashReporter.crash(e);
        }
    }

    /**
     * Returns true once every check passes and show is called. True does not mean the ad appeared,
     * because show can still return early when isShowing is set.
     */
    private boolean requestShow(Activity activity) {
        boolean showAd = AdShowGate.shouldShowAd();
        Log.i("InterstitialAd", "requestShow, activity = " + activity);
        Log.i("InterstitialAd", "requestShow, showAd = " + showAd);
        Log.i("InterstitialAd", "requestShow, interstitialAd = " + interstitialAd);
        if (!showAd) return false;
        if (activity == null) return false;
        if (activity.isFinishing() || activity.isDestroyed()) return false;
        // With no ready ad there is nothing to show; loading is left to preload.
        if (interstitialAd == null) return false;
        long currentTime = System.currentTimeMillis();
        long intervalTime = RemoteConfigHolder.getLong("ad_show_interval_second") * 1000;
        Log.i("InterstitialAd", "requestShow, intervalTime = " + intervalTime);
        Log.i("InterstitialAd", "requestShow, currentTime - adShowTime = " + (currentTime - AdShowGate.lastAdShowTime));
        // The interval comes from remote config in seconds, times 1000. With 60 and a last show
        // 45000 ms ago, 45000 < 60000, so this returns false.
        if (currentTime - AdShowGate.lastAdShowTime < intervalTime) return false;
        // Stamped before show, so a second call right afterwards also finds the interval not yet
        // passed.
        AdShowGate.lastAdShowTime = System.currentTimeMillis();
        show(activity);
        return true;
    }

    private void show(Activity activity) {
        Log.i("InterstitialAd", "show, isShowingAd = " + isShowing);
        Log.i("InterstitialAd", "show, interstitialAd = " + interstitialAd);
        Log.i("InterstitialAd", "show, activity = " + activity);
        if (isShowing || interstitialAd == null) return;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        // Set before show, so a repeated call is rejected even before onAdShowedFullScreenContent
        // arrives.
        isShowing = true;
        interstitialAd.show(activity);
    }

    /**
     * Returns this so calls can be chained with registerActivityCallbacks. Ids added after preload
     * has copied the list only take effect in the next round.
     */
    public InterstitialAdManager addAdUnitId(String adUnitId) {
        adUnitIds.add(adUnitId);
        return this;
    }

    public InterstitialAdManager registerActivityCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        Log.i("InterstitialAd", "onActivityCreated, activity = " + activity);
                        // Preload runs before the exclusions, so launcher, ad and billing screens
                        // also start a load.
                        preload();
                        if (activity instanceof LauncherActivity) return;
                        if (activity instanceof AdActivity) return;
                        if (activity instanceof ProxyBillingActivity) return;
                        // Shows only if an ad was already loaded when this activity was created.
                        requestShow(activity);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        Log.i("InterstitialAd", "onActivityDestroyed, activity = " + activity);
                    }
                });
        return this;
    }

    /**
     * Reports only whether an ad is held; it does not check the show interval or AdShowGate.
     */
    public boolean isAdReady() {
        return interstitialAd != null;
    }

    public void preload() {
        Log.i("InterstitialAd", "preload, isLoadingAd = " + isLoading);
        if (isLoading) return;
        Log.i("InterstitialAd", "preload, interstitialAd = " + interstitialAd);
        // A held ad blocks reloading until it is dismissed or fails to show.
        if (interstitialAd != null) return;
        isLoading = true;
        pendingAdUnitIds.clear();
        pendingAdUnitIds.addAll(adUnitIds);
        loadNext();
    }

    /**
     * Public show request for callers; the boolean result of requestShow is discarded.
     */
    public void sendAd(Activity activity) {
        requestShow(activity);
    }
}
