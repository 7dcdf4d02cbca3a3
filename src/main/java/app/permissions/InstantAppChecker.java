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
    public static synchronized boolean isInstantApp2(Context context) {
        Context context2 = context.getApplicationContext();
        if (appContext != null && instantApp != null && appContext == context2) {
            return instantApp;
        }
        // Cleared first so a stale value is not kept if the lookup below throws.
        instantApp = null;
        if (PlatformVersion.isAtLeastO()) {
            boolean isInstantApp = context2.getPackageManager().isInstantApp();
            instantApp = isInstantApp;
        } else {
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                instantApp = Boolean.TRUE;
            } catch (ClassNotFoundException e) {
                instantApp = Boolean.FALSE;
            }
        }
        appContext = context2;
        return instantApp;
    }

}
