/*
 * Holds the next_button view id from the app's generated R class.
 */
package resources.ids;

import com.welteno.ledscroller.ledbanner.R;

public final class ResourceIds {
    public static final int resourceId = R.id.next_button;
}
