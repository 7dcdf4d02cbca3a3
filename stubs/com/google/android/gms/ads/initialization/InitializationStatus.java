// Stand-in for Google Mobile Ads' InitializationStatus (play-services-ads is not served).
package com.google.android.gms.ads.initialization;

/**
 * The outcome of MobileAds.initialize; the app only logs it.
 */
public interface InitializationStatus {
}
