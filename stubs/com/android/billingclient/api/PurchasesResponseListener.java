// Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here serves:
// PurchasesResponseListener.
package com.android.billingclient.api;

import java.util.List;

/**
 * Told the owned purchases of a product type.
 */
public interface PurchasesResponseListener {

    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
