// Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here serves:
// BillingResult, the response code of a call.
package com.android.billingclient.api;

/**
 * The outcome of a billing call: 0 is OK, 1 is USER_CANCELED.
 */
public class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
