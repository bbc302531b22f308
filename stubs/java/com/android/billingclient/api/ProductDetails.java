// Stand-in for Google Play Billing's ProductDetails: the product asked for, with one subscription
// offer whose token a purchase flow can be launched with.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class ProductDetails {
    private final String productId, productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        // Always gives one offer whose token is the product id plus ":base"; the library returns
        // the offers Play lists.
        return "subs".equals(productType) ? Collections.singletonList(new SubscriptionOfferDetails(productId + ":base")) : null;
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }
}
