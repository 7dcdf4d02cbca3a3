package app.util;

import android.util.Log;

/**
 * Reports caught exceptions. Firebase Crashlytics is not served, so they go to Android's log.
 */
public class CrashReporter {

    private static final String TAG = "CrashReporter";

    public static void crash(Exception e) {
        Log.e(TAG, "caught exception", e);
    }
}
