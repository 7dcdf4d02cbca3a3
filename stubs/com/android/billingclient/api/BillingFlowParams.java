// Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here serves:
// BillingFlowParams; the stand-in's flow buys nothing, so it reads nothing from them.
package com.android.billingclient.api;

import java.util.List;

/**
 * What a purchase flow is to buy.
 */
public class BillingFlowParams {

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }

    /**
     * One product of a flow, with the offer chosen for a subscription.
     */
    public static class ProductDetailsParams {

        private ProductDetailsParams() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {

            public Builder setProductDetails(ProductDetails productDetails) {
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams();
            }
        }
    }
}
