/*
 * Reports whether the device's active network is connected, reading the system connectivity
 * service through the localized context of LEDBannerApplication.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welteno.ledscroller.ledbanner.LEDBannerApplication;

/**
 * Connectivity of the device.
 */
public class NetworkUtils {

    /**
     * True while the active network is connected.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) LEDBannerApplication.getAppLocalizedContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return info != null && info.isConnected();
    }
}
