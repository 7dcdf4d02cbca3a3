// Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here serves:
// ProductDetails. Every product asked for exists, with a fixed price: a subscription has one offer,
// a one-time product one one-time offer.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * A product of the store, with its offers and their prices.
 */
public class ProductDetails {

    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    /**
     * The offers of a subscription; null for a one-time product.
     */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        if (!"subs".equals(productType)) return null;
        return Collections.singletonList(new SubscriptionOfferDetails("offer-" + productId, "$9.99"));
    }

    /**
     * The offer of a one-time product; null for a subscription.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        if (!"inapp".equals(productType)) return null;
        return new OneTimePurchaseOfferDetails("$19.99");
    }

    @Override
    public String toString() {
        return "ProductDetails{" + productId + "}";
    }

    /**
     * A subscription offer: its token, needed to buy it, and its pricing phases.
     */
    public static class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, String formattedPrice) {
            this.offerToken = offerToken;
            this.pricingPhases = new PricingPhases(Collections.singletonList(new PricingPhase(formattedPrice)));
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    /**
     * The phases of a subscription offer, in order.
     */
    public static class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    /**
     * One phase of a subscription offer, with its price as shown to the user.
     */
    public static class PricingPhase {
        private final String formattedPrice;

        PricingPhase(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }

    /**
     * The offer of a one-time product, with its price as shown to the user.
     */
    public static class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
