// Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here serves:
// PendingPurchasesParams; the stand-in has no pending purchases, so the switch changes nothing.
package com.android.billingclient.api;

/**
 * Which kinds of pending purchases the client supports.
 */
public class PendingPurchasesParams {

    private PendingPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
