/*
 * Keeps at most one app-open ad loaded and shows it when the app comes back to the foreground.
 * registerLifecycleCallbacks tracks the last resumed activity, triggers preloading as activities
 * are created, and on each foreground start schedules showAdIfAvailable 200 ms later. Loading
 * tries three ad units in turn, each step only when no load is running and no fresh ad is held; a
 * loaded ad stays usable for four hours. Showing also waits out a remote-config interval measured
 * from AdShowGate.lastAdShowTime, which other code shares, and after a dismissal or a failed show
 * it clears the ad and preloads again.
 */
package com.welteno.ledscroller.ledbanner.ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.welteno.ledscroller.ledbanner.LEDBannerApplication;
import com.welteno.ledscroller.ledbanner.launcher.LauncherActivity;

import app.ads.AdShowGate;
import app.config.RemoteConfigHolder;

import java.util.Date;

public class AppOpenAdManager {
    /**
     * Created lazily by the synchronized getInstance, so all callers share the same ad, flags and
     * timestamps.
     */
    private static AppOpenAdManager instance;
    private AppOpenAd appOpenAd;
    /**
     * Last resumed activity. It is never cleared on pause or destroy, which is why onStart checks
     * isFinishing and isDestroyed before using it.
     */
    private Activity currentActivity;
    /**
     * Guards the load chain so that only one load request is in flight; every load callback resets
     * it.
     */
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;
    /**
     * Wall-clock milliseconds of the last successful load. It starts at zero, but appOpenAd is
     * null then, so isAdAvailable is still false.
     */
    private long loadedTime = 0;

    private AppOpenAdManager() {}

    public static synchronized AppOpenAdManager getInstance() {
        if (instance == null) {
            instance = new AppOpenAdManager();
        }
        return instance;
    }

    /**
     * Each call registers another callback set and another process observer, so calling it twice
     * would double the preloads and the delayed show attempts.
     */
    public void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.i("AppOpenAd", "onActivityCreated, onMobileAdsInitializationComplete = " + LEDBannerApplication.isMobileAdsInitialized);
                // Activities created before the mobile ads flag is set start no load here; loading
                // then waits for a later creation or a show attempt.
                if (LEDBannerApplication.isMobileAdsInitialized) {
                    preload();
                }
            }

            @Override public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {
                Log.i("AppOpenAd", "onActivityResumed, activity = " + activity);
                currentActivity = activity;
            }
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });

        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            // Called when the app comes to the foreground.
            @Override
            public void onStart(LifecycleOwner owner) {
                Log.i("AppOpenAd", "onStart, currentActivity = " + currentActivity);
                // When the shared gate refuses, nothing is scheduled for this foreground start.
                if (!AdShowGate.shouldShowAd()) return;
                if (currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
                    // Returning to the launcher, to an ad screen or to the billing proxy screen
                    // never triggers an ad.
                    if (currentActivity instanceof LauncherActivity) return;
                    if (currentActivity instanceof AdActivity) return;
                    if (currentActivity instanceof ProxyBillingActivity) return;
                    // The ad is shown after the 200 ms delay only if the activity checked here is
                    // still the one resumed last.
                    final Activity checkedActivity = currentActivity;
                    // Posted to the main looper so that the show and the activity comparison run
                    // on the UI thread.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (currentActivity == checkedActivity) showAdIfAvailable(currentActivity);
                        }
                    }, 200);
                }
            }
        });
    }

    public void preload() {
        Log.i("AppOpenAd", "preload.");
        // Loads with the application's localized context rather than an activity, so a load can
        // outlive the activity that started it.
        loadAd(LEDBannerApplication.getAppLocalizedContext());
    }

    // An ad is only usable for a limited time after it was loaded.
    private boolean isAdAvailable() {
        // Four hours here equals 14,400,000 ms after loadedTime.
        return appOpenAd != null && isLoadedWithinHours(4);
    }

    private void loadAd(Context context) {
        loadFirstAd(context);
    }

    // Each ad unit falls back to the next one when loading fails.
    private void loadFirstAd(Context context) {
        Log.i("AppOpenAd", "loadAd1, isLoadingAd = " + isLoadingAd);
        Log.i("AppOpenAd", "loadAd1, isAdAvailable() = " + isAdAvailable());
        // A second call while a load is running, or while a fresh ad is held, returns at once, so
        // repeated activity creations don't stack requests.
        if (isLoadingAd || isAdAvailable()) return;
        isLoadingAd = true;
        AppOpenAd.load(context, "ca-app-pub-0000000000000000/0000000001", new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        Log.i("AppOpenAd", "loadAd1, onAdLoaded.");
                        appOpenAd = ad;
                        isLoadingAd = false;
                        // Starts the four-hour validity window that isAdAvailable checks.
                        loadedTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("AppOpenAd", "loadAd1, onAdFailedToLoad.");
                        isLoadingAd = false;
                        // isLoadingAd is cleared before falling back, otherwise the next unit's
                        // guard would return at once and the chain would stop.
                        loadSecondAd(context);
                    }
                });
    }

    private void loadSecondAd(Context context) {
        Log.i("AppOpenAd", "loadAd2, isLoadingAd = " + isLoadingAd);
        Log.i("AppOpenAd", "loadAd2, isAdAvailable = " + isAdAvailable());
        if (isLoadingAd || isAdAvailable()) return;
        isLoadingAd = true;
        AppOpenAd.load(context, "ca-app-pub-0000000000000000/0000000002", new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        Log.i("AppOpenAd", "loadAd2, onAdLoaded.");
                        appOpenAd = ad;
                        isLoadingAd = false;
                        loadedTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("AppOpenAd", "loadAd2, onAdFailedToLoad.");
                        isLoadingAd = false;
                        loadThirdAd(context);
                    }
                });
    }

    private void loadThirdAd(Context context) {
        Log.i("AppOpenAd", "loadAd3, isLoadingAd = " + isLoadingAd);
        Log.i("AppOpenAd", "loadAd3, isAdAvailable = " + isAdAvailable());
        if (isLoadingAd || isAdAvailable()) return;
        isLoadingAd = true;
        AppOpenAd.load(context, "ca-app-pub-0000000000000000/0000000003", new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        Log.i("AppOpenAd", "loadAd3, onAdLoaded.");
                        appOpenAd = ad;
                        isLoadingAd = false;
                        loadedTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("AppOpenAd", "loadAd3, onAdFailedToLoad.");
                        // Last unit in the chain: nothing is retried until preload is called
                        // again, on an activity creation, a show attempt without an ad, or the end
                        // of a show.
                        isLoadingAd = false;
                    }
                });
    }

    private void showAdIfAvailable(final Activity activity) {
        Log.i("AppOpenAd", "showAdIfAvailable, isShowingAd = " + isShowingAd);
        // Stops a second show from starting while a previous ad is still on screen.
        if (isShowingAd) return;

        long currentTime = System.currentTimeMillis();
        // The remote value is in seconds; for example 30 gives 30000 ms, so a show 20 s after the
        // last one (20000 < 30000) is skipped.
        long intervalTime = RemoteConfigHolder.getLong("ad_show_interval_second") * 1000;
        Log.i("AppOpenAd", "showAdIfAvailable, intervalTime = " + intervalTime);
        Log.i("AppOpenAd", "showAdIfAvailable, currentTime - adShowTime = " + (currentTime - AdShowGate.lastAdShowTime));
        if (currentTime - AdShowGate.lastAdShowTime < intervalTime){
            return;
        }

        Log.i("AppOpenAd", "showAdIfAvailable, isAdAvailable = " + isAdAvailable());
        // Without a usable ad nothing is shown now; the load only serves a later foreground start.
        if (!isAdAvailable()) {
            preload();
            return;
        }

        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.i("AppOpenAd", "showAdIfAvailable, onAdDismissedFullScreenContent.");
                appOpenAd = null;
                isShowingAd = false;
                // Restarting the interval at dismissal measures the gap from the end of the ad
                // rather than from its start.
                AdShowGate.lastAdShowTime = System.currentTimeMillis();
                preload();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.i("AppOpenAd", "showAdIfAvailable, onAdFailedToShowFullScreenContent.");
                // lastAdShowTime keeps the value set just before show, so the interval still
                // counts from the failed attempt.
                appOpenAd = null;
                isShowingAd = false;
                preload();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.i("AppOpenAd", "showAdIfAvailable, onAdShowedFullScreenContent.");
            }
        });

        // Both the flag and the shared timestamp are set before show, so any check that runs
        // during the show already sees an ad in progress.
        isShowingAd = true;
        AdShowGate.lastAdShowTime = System.currentTimeMillis();
        Log.i("AppOpenAd", "showAdIfAvailable, show.");
        appOpenAd.show(activity);
    }

    private boolean isLoadedWithinHours(long hours) {
        long now = (new Date()).getTime();
        long diff = now - loadedTime;
        // Example: a load 3 h 59 min ago gives a diff below 14,400,000 and passes, while exactly 4
        // h fails; a clock set backwards gives a negative diff, which also passes.
        return diff < (hours * 60 * 60 * 1000);
    }
}
