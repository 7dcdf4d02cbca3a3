// Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here serves:
// BillingClient, as BillingManager calls it. Billing is not rebuilt: the client connects, owns no
// purchases, gives product details with a price for the ids asked, and a launched purchase flow
// ends with no purchase (USER_CANCELED). Only a test's own call to reportPurchaseForTest makes it
// report a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The connection to the store; every answer comes on the main thread.
 */
public class BillingClient {

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Purchases reported by tests; empty in the app.
     */
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static BillingClient lastClient;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(OK)));
    }

    /**
     * The flow opens (OK) and is then closed by the user without a purchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(USER_CANCELED), null));
        return new BillingResult(OK);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> detailsList = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            detailsList.add(new ProductDetails(product.getProductId(), product.getProductType()));
        }
        mainHandler.post(() -> responseListener.onProductDetailsResponse(new BillingResult(OK),
                new QueryProductDetailsResult(detailsList)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getProductType().equals(params.getProductType())) purchases.add(purchase);
        }
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(OK), purchases));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) purchase.acknowledge();
        }
        mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(OK)));
    }

    /**
     * Test hook: the store now owns a purchased product of this type ("subs" or "inapp"), and the
     * last built client's listener hears of it.
     */
    public static void reportPurchaseForTest(String productId, String productType) {
        Purchase purchase = new Purchase(productId, productType, "token-" + productId);
        ownedPurchases.add(purchase);
        BillingClient client = lastClient;
        mainHandler.post(() -> client.listener.onPurchasesUpdated(new BillingResult(OK),
                Collections.singletonList(purchase)));
    }

    /**
     * Test hook: forgets the purchases that tests reported.
     */
    public static void clearPurchasesForTest() {
        ownedPurchases.clear();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            lastClient = new BillingClient(listener);
            return lastClient;
        }
    }
}
