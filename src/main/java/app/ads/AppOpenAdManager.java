/*
 * Loads a single app-open ad and shows it when the app returns to the foreground. init registers
 * two listeners: an activity callback that preloads on every activity creation and records the
 * last resumed activity, and a process lifecycle observer whose onStart checks AdShowGate and the
 * activity type, then calls showAdIfAvailable after a delay. Loading runs through up to three
 * chained attempts guarded by isLoadingAd, and a loaded ad counts as usable for four hours after
 * lastLoadTime. The show interval is enforced through AdShowGate.lastAdShowTime, which the
 * interstitial manager also updates, so both ad kinds share one cooldown.
 */
package app.ads;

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

import app.config.RemoteConfigHolder;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.welteno.ledscroller.ledbanner.LEDBannerApplication;
import com.welteno.ledscroller.ledbanner.launcher.LauncherActivity;

import java.util.Date;

public class AppOpenAdManager {
    /**
     * Lazily created singleton; the constructor is private and getInstance is synchronized, so
     * callers share one instance.
     */
    private static AppOpenAdManager instance;
    /**
     * The loaded ad waiting to be shown. A load callback sets it, and it is cleared to null after
     * dismissal or a failed show.
     */
    private AppOpenAd appOpenAd;
    /**
     * True while a load request is in flight; every load step checks it so a new request is not
     * started while one is pending.
     */
    private boolean isLoadingAd = false;
    /**
     * Set only once the ad reports it is on screen and cleared on dismissal or failed show; while
     * true, showAdIfAvailable returns at once.
     */
    private boolean isShowingAd = false;
    /**
     * Epoch milliseconds of the last successful load; 0 until the first load.
     */
    private long lastLoadTime = 0;
    /**
     * The last activity passed to onActivityResumed, used by onStart as the show target.
     */
    private Activity currentActivity;

    private AppOpenAdManager() {
    }

    public static synchronized AppOpenAdManager getInstance() {
        if (instance == null) {
            instance = new AppOpenAdManager();
        }
        return instance;
    }

    /**
     * An ad is usable only if one is held and it was loaded less than four hours ago.
     */
    private boolean isAdAvailable() {
        return appOpenAd != null && isLoadedWithinHours(4);
    }

    private void loadAd(Context context) {
        // Entry point for loading; it starts the first of up to three attempts.
        loadAdWithRetry(context);
    }

    // On failure, loading is tried once more, then a final time.
    private void loadAdWithRetry(Context context) {
        Log.i("AppOpenAd", "loadAd1, isLoadingAd = " + isLoadingAd);
        Log.i("AppOpenAd", "loadAd1, isAdAvailable() = " + isAdAvailable());
        // Skips the request when one is already running or a fresh ad is held, so repeated preload
        // calls do not start duplicate requests.
        if (isLoadingAd || isAdAvailable()) return;
        isLoadingAd = true;
        String adUnitId = "ca-app-pub-0000000000000000/0000000000";
        AppOpenAd.load(context, adUnitId, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("AppOpenAd", "loadAd1, onAdFailedToLoad.");
                        // Cleared before retrying, because loadAdRetryOnce returns early while
                        // isLoadingAd is true.
                        isLoadingAd = false;
                        loadAdRetryOnce(context);
                    }

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        Log.i("AppOpenAd", "loadAd1, onAdLoaded.");
                        appOpenAd = ad;
                        isLoadingAd = false;
                        // Starts the four-hour freshness window that isAdAvailable checks.
                        lastLoadTime = new Date().getTime();
                    }
                });
    }

    /**
     * Second attempt, reached only from the first attempt's failure callback; on failure it hands
     * over to loadAdFinal.
     */
    private void loadAdRetryOnce(Context context) {
        Log.i("AppOpenAd", "loadAd2, isLoadingAd = " + isLoadingAd);
        Log.i("AppOpenAd", "loadAd2, isAdAvailable = " + isAdAvailable());
        if (isLoadingAd || isAdAvailable()) return;
        isLoadingAd = true;
        String adUnitId = "ca-app-pub-0000000000000000/0000000000";
        AppOpenAd.load(context, adUnitId, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("AppOpenAd", "loadAd2, onAdFailedToLoad.");
                        isLoadingAd = false;
                        loadAdFinal(context);
                    }

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        Log.i("AppOpenAd", "loadAd2, onAdLoaded.");
                        appOpenAd = ad;
                        isLoadingAd = false;
                        lastLoadTime = new Date().getTime();
                    }
                });
    }

    /**
     * Last attempt: on failure it only clears isLoadingAd, so no further request is made until the
     * next preload call.
     */
    private void loadAdFinal(Context context) {
        Log.i("AppOpenAd", "loadAd3, isLoadingAd = " + isLoadingAd);
        Log.i("AppOpenAd", "loadAd3, isAdAvailable = " + isAdAvailable());
        if (isLoadingAd || isAdAvailable()) return;
        isLoadingAd = true;
        String adUnitId = "ca-app-pub-0000000000000000/0000000000";
        AppOpenAd.load(context, adUnitId, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("AppOpenAd", "loadAd3, onAdFailedToLoad.");
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        Log.i("AppOpenAd", "loadAd3, onAdLoaded.");
                        appOpenAd = ad;
                        isLoadingAd = false;
                        lastLoadTime = new Date().getTime();
                    }
                });
    }

    /**
     * Shows the held ad on the given activity if no ad is on screen, the shared interval has
     * passed and a fresh ad exists. Otherwise it returns, starting a load when no usable ad is
     * held.
     */
    private void showAdIfAvailable(Activity activity) {
        Log.i("AppOpenAd", "showAdIfAvailable, isShowingAd = " + isShowingAd);
        if (isShowingAd) return;
        long currentTime = System.currentTimeMillis();
        // The remote value is in seconds, so 30 becomes 30000 ms.
        long intervalTime = RemoteConfigHolder.getLong("ad_show_interval_second") * 1000;
        Log.i("AppOpenAd", "showAdIfAvailable, intervalTime = " + intervalTime);
        Log.i("AppOpenAd", "showAdIfAvailable, currentTime - adShowTime = " + (currentTime - AdShowGate.lastAdShowTime));
        // With lastAdShowTime 100000 and a current time of 120000, the 20000 ms gap is below a
        // 30000 ms interval, so the show is skipped.
        if (currentTime - AdShowGate.lastAdShowTime < intervalTime) return;
        Log.i("AppOpenAd", "showAdIfAvailable, isAdAvailable = " + isAdAvailable());
        // A missing or expired ad triggers a load instead; showing waits for a later foreground
        // event.
        if (!isAdAvailable()) {
            preload();
            return;
        }
        // The callback is attached before show so the state fields are reset however the ad ends.
        appOpenAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.i("AppOpenAd", "showAdIfAvailable, onAdDismissedFullScreenContent.");
                        // Dropping the used ad makes isAdAvailable false, so the following preload
                        // is not skipped by its guard.
                        appOpenAd = null;
                        isShowingAd = false;
                        isLoadingAd = false;
                        // Restarts the cooldown from the moment the ad closes, not just from when
                        // it appeared.
                        AdShowGate.lastAdShowTime = System.currentTimeMillis();
                        preload();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.i("AppOpenAd", "showAdIfAvailable, onAdFailedToShowFullScreenContent.");
                        appOpenAd = null;
                        isShowingAd = false;
                        isLoadingAd = false;
                        // A failed show leaves lastAdShowTime unchanged, so the next foreground
                        // event can try again without waiting out the interval.
                        preload();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.i("AppOpenAd", "showAdIfAvailable, onAdShowedFullScreenContent.");
                        isShowingAd = true;
                        // Stamped when the ad appears, so the cooldown already counts while the ad
                        // is on screen.
                        AdShowGate.lastAdShowTime = System.currentTimeMillis();
                    }
                });
        Log.i("AppOpenAd", "showAdIfAvailable, show.");
        appOpenAd.show(activity);
    }

    /**
     * For hours 4 the limit is 3600000 * 4 = 14400000 ms. An ad loaded 5 hours ago gives 18000000,
     * which fails the check.
     */
    private boolean isLoadedWithinHours(long hours) {
        long dateDifference = (new Date()).getTime() - this.lastLoadTime;
        long milliSecondsPerHour = 3600000;
        return (dateDifference < (milliSecondsPerHour * hours));
    }

    /**
     * Each call registers another activity callback and process observer, so repeated calls repeat
     * every preload and show attempt.
     */
    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        Log.i("AppOpenAd", "onActivityCreated, activity = " + activity);
                        // Every activity creation requests a load; the guards in loadAdWithRetry
                        // turn this into a no-op while loading or while a fresh ad is held.
                        preload();
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        Log.i("AppOpenAd", "onActivityResumed, activity = " + activity);
                        // Remembers the foreground activity, which onStart later uses as the show
                        // target.
                        currentActivity = activity;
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
                    }
                });
        // The process-wide onStart fires when the app as a whole moves to the foreground, not once
        // per activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(
                new DefaultLifecycleObserver() {
                    @Override
                    public void onCreate(LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onCreate(owner);
                    }

                    @Override
                    public void onStart(LifecycleOwner owner) {
                        Log.i("AppOpenAd", "onStart, currentActivity = " + currentActivity);
                        // Global ad rules come first; then the target must exist, be alive, and
                        // not be a launcher, ad or billing screen.
                        if (!AdShowGate.shouldShowAd()) return;
                        if (currentActivity == null) return;
                        if (currentActivity.isFinishing() || currentActivity.isDestroyed()) return;
                        if (currentActivity instanceof LauncherActivity) return;
                        if (currentActivity instanceof AdActivity) return;
                        if (currentActivity instanceof ProxyBillingActivity) return;
                        // Runs on the main thread after 300 ms, and only if the activity checked
                        // here is still the one resumed last.
                        final Activity checkedActivity = currentActivity;
                        new Handler(Looper.getMainLooper()).postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (currentActivity == checkedActivity) showAdIfAvailable(currentActivity);
                                    }
                                }, 300);
                    }

                    @Override
                    public void onResume(LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onResume(owner);
                    }

                    @Override
                    public void onPause(LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onPause(owner);
                    }

                    @Override
                    public void onStop(LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onStop(owner);
                    }

                    @Override
                    public void onDestroy(LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onDestroy(owner);
                    }
                });
    }

    /**
     * Public load entry. It uses the application's localized context rather than an activity.
     */
    public void preload() {
        Log.i("AppOpenAd", "preload.");
        Context context = LEDBannerApplication.getAppLocalizedContext();
        loadAd(context);
    }
}
