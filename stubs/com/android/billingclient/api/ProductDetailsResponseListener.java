// Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here serves:
// ProductDetailsResponseListener.
package com.android.billingclient.api;

/**
 * Told the details of the products asked for.
 */
public interface ProductDetailsResponseListener {

    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult);
}
