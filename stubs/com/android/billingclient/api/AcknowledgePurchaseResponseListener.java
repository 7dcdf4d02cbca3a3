// Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here serves:
// AcknowledgePurchaseResponseListener.
package com.android.billingclient.api;

/**
 * Told whether a purchase was acknowledged.
 */
public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
