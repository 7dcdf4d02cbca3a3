// Stand-in for Google Mobile Ads' AdActivity (play-services-ads is not served). The app only checks
// whether a started activity is one; the stand-in's ads never start it.
package com.google.android.gms.ads;

import android.app.Activity;

/**
 * The activity in which the ads SDK shows full-screen ads.
 */
public class AdActivity extends Activity {
}
