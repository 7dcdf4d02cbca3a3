package app.permissions;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

public class InstantAppChecker {

    private static Context appContext;

    private static Boolean instantApp;

    /**
     * The answer is cached for one application context, and a different context recomputes it.
     * When PlatformVersion.isAtLeastO() is false, an app counts as instant only if the InstantAppsRuntime class loads.
     */
    public static synchronized boolean isInstantApp(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (appContext != null && instantApp != null && appContext == applicationContext) {
            return instantApp;
        }
        // Cleared first so a stale value is not kept if the lookup below throws.
        instantApp = null;
        if (PlatformVersion.isAtLeastO()) {
            instantApp = applicationContext.getPackageManager().isInstantApp();
        } else {
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                instantApp = Boolean.TRUE;
            } catch (ClassNotFoundException e) {
                instantApp = Boolean.FALSE;
            }
        }
        appContext = applicationContext;
        return instantApp;
    }

}
