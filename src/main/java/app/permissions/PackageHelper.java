/*
 * Answers package and permission questions through the PackageManager and system services of one
 * held Context: permission checks for the caller or a named package, ApplicationInfo, PackageInfo,
 * label and icon lookups, whether the Binder caller is an instant app, and whether a package
 * belongs to a uid. The context is the only state, and each call queries the system again. Lookups
 * of a package that is not installed throw PackageManager.NameNotFoundException to the caller.
 */
package app.permissions;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;

import com.google.android.gms.common.util.PlatformVersion;

import util.ValuePair;

public class PackageHelper {

    protected final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    public int checkCallingPermission(String permission) {
        // Grants when either the current Binder caller or this process holds the permission,
        // returning PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
        return context.checkCallingOrSelfPermission(permission);
    }

    public int checkPackagePermission(String permission, String packageName) {
        return context.getPackageManager().checkPermission(permission, packageName);
    }

    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public CharSequence getApplicationLabel(String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    public ValuePair<CharSequence, Drawable> getLabelAndIcon(String packageName) throws PackageManager.NameNotFoundException {
        // One ApplicationInfo lookup feeds both the label and the icon, so the pair comes from the
        // same package record.
        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
        return ValuePair.of(context.getPackageManager().getApplicationLabel(applicationInfo),
                context.getPackageManager().getApplicationIcon(applicationInfo));
    }

    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * A call from this same uid uses the cached process-wide answer. For any other caller, the uid
     * is resolved to a package name. The result is false when PlatformVersion.isAtLeastO() is false or the uid has no
     * name.
     */
    public boolean isCallerInstantApp() {
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppChecker.isInstantApp(this.context);
        }
        if (PlatformVersion.isAtLeastO()) {
            String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return context.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return false;
    }

    /**
     * Returns true only when packageName belongs to nCallingUid; checkPackage signals a mismatch
     * by throwing SecurityException, which is turned into false.
     */
    public final boolean checkAppOpsPackage(int nCallingUid, String packageName) {
        try {
            AppOpsManager appOpsManager = (AppOpsManager) this.context.getSystemService(Context.APP_OPS_SERVICE);
            // A missing AppOpsManager raises NullPointerException, which the catch below does not
            // handle, so it reaches the caller.
            if (appOpsManager == null)
                throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
            appOpsManager.checkPackage(nCallingUid, packageName);
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }

}
