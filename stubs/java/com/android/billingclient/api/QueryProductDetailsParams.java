// Stand-in for Google Play Billing's QueryProductDetailsParams (the products to look up).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class QueryProductDetailsParams {
    final List<Product> products = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final QueryProductDetailsParams params = new QueryProductDetailsParams();

        public Builder setProductList(List<Product> productList) {
            // Appends to any earlier list; the library's builder replaces it.
            params.products.addAll(productList);
            return this;
        }

        public QueryProductDetailsParams build() {
            // Only emptiness is checked; the library also rejects a list that mixes product types.
            if (params.products.isEmpty()) throw new IllegalArgumentException("Product list cannot be empty.");
            return params;
        }
    }

    public static final class Product {
        String productId, productType;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final Product product = new Product();

            public Builder setProductId(String productId) {
                product.productId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                product.productType = productType;
                return this;
            }

            public Product build() {
                if (product.productId == null) throw new IllegalArgumentException("Product id must be provided.");
                if (product.productType == null) throw new IllegalArgumentException("Product type must be provided.");
                return product;
            }
        }
    }
}
