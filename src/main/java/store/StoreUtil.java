package store;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's page in the Play Store app, or in the browser when the store app is missing.
 */
public class StoreUtil {

    public static void toGooglePlay(Context context, String packageName) {
        try {
            context.startActivity(newViewIntent("market://details?id=" + packageName));
        } catch (ActivityNotFoundException e) {
            context.startActivity(newViewIntent("https://play.google.com/store/apps/details?id=" + packageName));
        }
    }

    /**
     * NEW_TASK, since the context may be a dialog's rather than an activity.
     */
    private static Intent newViewIntent(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
