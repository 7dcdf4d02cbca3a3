/*
 * Contract for sending a named event with a Bundle of parameters.
 */
package crashlytics.analytics;

import android.os.Bundle;

public interface EventLogger {
    void logEvent(String name, Bundle params);
}
