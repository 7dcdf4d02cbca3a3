package crashlytics.analytics;

import android.os.Bundle;

import a3.a_2;

public class ForwardingEventLogger implements EventLogger {

    private final a_2 connector;
    public ForwardingEventLogger(a_2 connector) {
        this.connector = connector;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        // Every event goes to the connector with "clx" as first argument.
        connector.logEvent("clx", name, params);
    }
}
