// Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here serves:
// PurchasesUpdatedListener.
package com.android.billingclient.api;

import java.util.List;

/**
 * Told when a purchase flow ends, with the purchases it made (null when none).
 */
public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
