// Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here serves:
// QueryPurchasesParams.
package com.android.billingclient.api;

/**
 * The product type ("subs" or "inapp") whose owned purchases are asked for.
 */
public class QueryPurchasesParams {

    private final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    String getProductType() {
        return productType;
    }

    public static class Builder {
        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams(productType);
        }
    }
}
