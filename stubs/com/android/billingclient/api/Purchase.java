// Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here serves:
// Purchase. The stand-in's purchases come only from a test's own call.
package com.android.billingclient.api;

/**
 * An owned product, in PURCHASED state (1), until acknowledged unacknowledged.
 */
public class Purchase {

    private final String productId;
    private final String productType;
    private final String purchaseToken;
    private boolean acknowledged;

    Purchase(String productId, String productType, String purchaseToken) {
        this.productId = productId;
        this.productType = productType;
        this.purchaseToken = purchaseToken;
    }

    public int getPurchaseState() {
        return 1;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    String getProductType() {
        return productType;
    }

    void acknowledge() {
        acknowledged = true;
    }

    @Override
    public String toString() {
        return "Purchase{" + productId + "}";
    }
}
