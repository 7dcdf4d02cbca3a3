/*
 * A lazily created singleton asks the User Messaging Platform for the current consent state with
 * default request parameters. When a form is available, it loads the form and shows it only if
 * consent is still required. Failures are only logged, and nothing is returned to the caller.
 */
package consent;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Singleton that asks the consent service for the user's consent state before ads are requested,
 * and shows its consent form when the service has one.
 */
public class ConsentManager {
    private static ConsentManager instance;

    private ConsentManager() {
    }

    public static synchronized ConsentManager getInstance() {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    public void requestConsentInfoUpdate(Activity activity) {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(activity,
                new ConsentRequestParameters.Builder().build(),
                () -> {
                    Log.i("ump", "consent info updated, form available: " + consentInformation.isConsentFormAvailable());
                    if (consentInformation.isConsentFormAvailable()) {
                        // Shows nothing when consent is already obtained or not required. The
                        // callback then gets a null error.
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                            if (formError != null) Log.w("ump", "consent form: " + formError.getMessage());
                        });
                    }
                },
                formError -> Log.w("ump", "consent info update failed: " + formError.getMessage()));
    }
}
