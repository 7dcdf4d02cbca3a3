/*
 * Holds one AttributionSource set at construction and hands it back; the final field never changes
 * afterwards.
 */
package app.permissions;

import android.content.AttributionSource;

public final class AttributionSourceHolder {

    private final AttributionSource source;

    public AttributionSourceHolder(AttributionSource source) {
        this.source = source;
    }

    public AttributionSource getSource() {
        return this.source;
    }

}
