/*
 * Keeps one lazily created PackageHelper for the process; the first call's context fixes it, and
 * later contexts are ignored.
 */
package app.permissions;

import android.content.Context;

public class PackageHelperProvider {

    private static final PackageHelperProvider INSTANCE = new PackageHelperProvider();

    private PackageHelper helper = null;

    public static PackageHelper getInstance(Context context) {
        return INSTANCE.getOrCreateHelper(context);
    }

    public final synchronized PackageHelper getOrCreateHelper(Context context) {
        if (this.helper == null) {
            // Falls back to the given context only when it has no application context.
            if (context.getApplicationContext() != null)
                context = context.getApplicationContext();
            this.helper = new PackageHelper(context);
        }
        return this.helper;
    }

}
