// Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here serves:
// BillingClientStateListener.
package com.android.billingclient.api;

/**
 * Told when the connection is set up or lost.
 */
public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
