/*
 * Discards every event, ignoring name and params, and only passes a fixed skip message to
 * g_2.b().d.
 */
package crashlytics.analytics;

import android.os.Bundle;

import f3.g_2;

public class FallbackEventLogger implements EventLogger {

    @Override
    public void logEvent(String name, Bundle params) {
        g_2.b().d("Skipping logging Crashlytics event to Firebase, no Firebase Analytics");
    }
}
