// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here
// serves: MobileAds, as LEDBannerApplication calls it. Ad services are not rebuilt: every load
// fills on the main thread, unless the id is an application id (with '~'), which is no ad unit id,
// or a test's own call puts its ad unit id into failingAdUnitIds.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Entry point of the ads stand-in, and the place where its loads and shows are answered.
 */
public class MobileAds {

    /**
     * Test hook: loads for these ad unit ids fail. Nothing in the app adds to it.
     */
    public static final Set<String> failingAdUnitIds = new HashSet<>();
    /**
     * Test hook: every ad unit id asked for, in the order of the requests.
     */
    public static final List<String> requestedAdUnitIds = new ArrayList<>();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        mainHandler.post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }

    /**
     * Answers a load on the main thread: onLoaded, or onFailed for an application id or an id in
     * failingAdUnitIds.
     */
    public static void answerLoad(String adUnitId, Runnable onLoaded, Runnable onFailed) {
        requestedAdUnitIds.add(adUnitId);
        mainHandler.post(adUnitId.contains("~") || failingAdUnitIds.contains(adUnitId) ? onFailed : onLoaded);
    }

    /**
     * Answers a show on the main thread: shown, then the reward if there is one, then dismissed.
     */
    public static void answerShow(FullScreenContentCallback callback, Runnable reward) {
        mainHandler.post(() -> {
            if (callback != null) callback.onAdShowedFullScreenContent();
            if (reward != null) reward.run();
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
