// Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here serves:
// ProxyBillingActivity. The app only checks whether a started activity is one; the stand-in's flows
// never start it.
package com.android.billingclient.api;

import android.app.Activity;

/**
 * The activity through which the billing library opens the store's purchase screen.
 */
public class ProxyBillingActivity extends Activity {
}
