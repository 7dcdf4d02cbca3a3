// Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here serves:
// QueryProductDetailsResult.
package com.android.billingclient.api;

import java.util.List;

/**
 * The details found for a query.
 */
public class QueryProductDetailsResult {

    private final List<ProductDetails> productDetailsList;

    QueryProductDetailsResult(List<ProductDetails> productDetailsList) {
        this.productDetailsList = productDetailsList;
    }

    public List<ProductDetails> getProductDetailsList() {
        return productDetailsList;
    }
}
