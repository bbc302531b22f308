// Stand-in for Google Play Billing's BillingFlowParams (what a purchase flow is launched for).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
    final List<ProductDetailsParams> productDetailsParams = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            // Adds to any list given before, so a second call appends; the library's builder
            // replaces the list.
            params.productDetailsParams.addAll(list);
            return this;
        }

        public BillingFlowParams build() {
            if (params.productDetailsParams.isEmpty()) throw new IllegalArgumentException("Details of the products must be provided.");
            return params;
        }
    }

    public static final class ProductDetailsParams {
        ProductDetails productDetails;
        String offerToken;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final ProductDetailsParams params = new ProductDetailsParams();

            public Builder setProductDetails(ProductDetails productDetails) {
                params.productDetails = productDetails;
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                params.offerToken = offerToken;
                return this;
            }

            public ProductDetailsParams build() {
                // Only the product is checked; the library also requires an offer token for a
                // subscription product.
                if (params.productDetails == null) throw new IllegalArgumentException("ProductDetails is required");
                return params;
            }
        }
    }
}
