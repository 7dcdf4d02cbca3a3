// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform),
// which no registry here serves: ConsentForm, of which only its dismissal listener is used.
package com.google.android.ump;

/**
 * The consent form shown to the user.
 */
public class ConsentForm {

    private ConsentForm() {
    }

    public interface OnConsentFormDismissedListener {
        /**
         * formError is null when the form closed normally or none was needed.
         */
        void onConsentFormDismissed(FormError formError);
    }
}
