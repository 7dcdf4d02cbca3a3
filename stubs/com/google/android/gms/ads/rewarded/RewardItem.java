// Stand-in for Google Mobile Ads' RewardItem (play-services-ads is not served). The app reads
// nothing from it.
package com.google.android.gms.ads.rewarded;

/**
 * The reward a rewarded ad gives.
 */
public interface RewardItem {
}
