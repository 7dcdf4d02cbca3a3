/*
 * Event logger that hands each event's name and params unchanged to the AnalyticsConnector given
 * at construction, always under the fixed origin "clx".
 */
package crashlytics.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

public class ForwardingEventLogger implements EventLogger {

    private final AnalyticsConnector connector;
    public ForwardingEventLogger(AnalyticsConnector connector) {
        this.connector = connector;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        connector.logEvent("clx", name, params);
    }
}
