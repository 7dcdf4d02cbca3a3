/*
 * Application subclass that tracks the device locale for the localization library and, only in the
 * main process, sets up crash filtering, the file downloader, remote config, billing and ads, in
 * that order. attachBaseContext runs before onCreate and stores the base context and default
 * locale in statics, which getAppLocalizedContext and getCurrentLocale later read.
 * onConfigurationChanged refreshes that locale and raises configChanged. Uncaught exceptions whose
 * message contains one of three string resources are dropped; all others are passed to the handler
 * that was installed before this one.
 */
package com.welteno.ledscroller.ledbanner;

import app.ads.AppOpenAdManager;
import app.ads.InterstitialAdManager;
import app.ads.RewardedAdManager;
import app.billing.BillingManager;
import app.config.RemoteConfigHolder;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import app.util.AppPreferences;
import app.util.CrashReporter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.akexorcist.localizationactivity.core.LocalizationUtility;
import com.akexorcist.localizationactivity.ui.LocalizationApplication;
import com.google.android.gms.ads.MobileAds;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;

import java.util.Locale;

public class LEDBannerApplication extends LocalizationApplication {

    /**
     * Base context captured in attachBaseContext; it is null until then, so the localized context
     * below only has meaning after that call.
     */
    private static Context appContext;

    /**
     * Wraps the stored base context in the language the localization library has chosen, so
     * isIgnorableException compares messages against strings in the current language.
     */
    public static Context getAppLocalizedContext() {
        return LocalizationUtility.INSTANCE.getLocalizedContext(appContext);
    }

    public static Locale getCurrentLocale() {
        return currentLocale;
    }

    /**
     * Set on each configuration change and not cleared anywhere in this class.
     */
    public static boolean configChanged = false;
    /**
     * Set only from the Mobile Ads completion callback, so it can still be false after the ad
     * managers in initAds are already set up.
     */
    public static boolean isMobileAdsInitialized = false;
    /**
     * Seeded from Locale.getDefault() in attachBaseContext and replaced by the new configuration's
     * locale on each configuration change.
     */
    private static Locale currentLocale;
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    @Override
    public Locale getDefaultLanguage(Context context) {
        // When no language is stored, the system locale held in currentLocale is used; otherwise a
        // Locale is built from the stored code, so a stored "fr" gives new Locale("fr").
        String language = AppPreferences.getInstance().getLanguage();
        if (TextUtils.isEmpty(language)) {
            return currentLocale;
        }

        return new Locale(language);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the system locale current, so getDefaultLanguage and BaseActivity follow system
        // language changes while no language is stored.
        currentLocale = newConfig.locale;
        configChanged = true;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Set before super.attachBaseContext so currentLocale is already non-null if
        // getDefaultLanguage is reached during that call.
        appContext = base;
        currentLocale = Locale.getDefault();
        super.attachBaseContext(base);
    }

    /**
     * Scans the running processes for the current pid; if none matches, it returns an empty
     * string, and onCreate then skips setup.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        try {
            // Setup runs only when the process name equals the package name, i.e. in the main
            // process. Any exception during setup is reported instead of being allowed to end
            // start-up.
            if (getPackageName().equals(getCurrentProcessName())) {
                initComponents();
            }
        } catch (Exception e) {
            CrashReporter.crash(e);
        }
    }

    private void initComponents() {
        // Installed first, so the fallback handler it keeps is the one present before the
        // downloader, billing and ads are set up.
        installCrashHandler();
        initDownloader();
        initUtilities();
        initBilling();
        initAds();
    }

    private void initAds() {

        try {
            OnInitializationCompleteListener onInitializationCompleteListener = new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {

                    Log.i("MobileAds", "initialize, onInitializationComplete = " + initializationStatus);
                    isMobileAdsInitialized = true;
                }
            };
            // Initialization completes asynchronously; the interstitial, app-open and rewarded
            // managers are set up right away without waiting for the callback.
            MobileAds.initialize(this, onInitializationCompleteListener);
            InterstitialAdManager.getInstance().
                    registerActivityCallbacks(this)
                    .addAdUnitId("ca-app-pub-0000000000000000/0000000000")
                    .addAdUnitId("ca-app-pub-0000000000000000/0000000000")
                    .addAdUnitId("ca-app-pub-0000000000000000/0000000000")
                    .addAdUnitId("ca-app-pub-0000000000000000/0000000000")
                    .addAdUnitId("ca-app-pub-0000000000000000/0000000000");

            AppOpenAdManager.getInstance().init(this);
            RewardedAdManager.getInstance().init(this);
        } catch (Exception e) {
            CrashReporter.crash(e);
        }
    }

    private void initBilling() {
        BillingManager.getInstance().init(this);
    }

    private void initDownloader() {
        // Both connect and read timeouts are 15000 ms (15 seconds) for every download connection.
        FileDownloader.setupOnApplicationOnCreate(this).connectionCreator(
                new FileDownloadUrlConnection.Creator(
                        new FileDownloadUrlConnection.Configuration()
                                .connectTimeout(15000)
                                .readTimeout(15000)
                )).commit();
    }

    private void installCrashHandler() {
        // Keeps the previous default handler so exceptions that are not ignorable can still be
        // passed on to it.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this::handleUncaughtException);
    }

    private void initUtilities() {
        RemoteConfigHolder.init();
    }

    /**
     * Compares only the exception's own message, not its cause, by substring; a null throwable or
     * a null message is never ignorable.
     */
    private boolean isIgnorableException(Throwable throwable) {
        if (null == throwable) return false;
        String message = throwable.getMessage();
        return null != message && (message.contains(getAppLocalizedContext().getString(R.string.exception_chrome_not_found))
                || message.contains(getAppLocalizedContext().getString(R.string.exception_can_not_deliver_broadcast))
                || message.contains(getAppLocalizedContext().getString(R.string.exception_chromium_device_form_factor_is_tablet)));
    }

    private void handleUncaughtException(Thread thread, Throwable throwable) {
        // An ignorable exception, or any exception when no previous handler existed, is swallowed
        // and nothing more is done with it.
        if (!isIgnorableException(throwable) && null != defaultExceptionHandler) {
            defaultExceptionHandler.uncaughtException(thread, throwable);
        }
    }
}
