/*
 * Connection callback that, once the billing client is ready, requests the details of one
 * subscription product and hands them to ProductDetailsListener. When the service connection
 * drops, it starts a new connection with a fresh listener for the same manager and product, so the
 * query runs again after reconnecting.
 */
package app.billing;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.Collections;

public class ProductDetailsStateListener implements BillingClientStateListener {

    public final BillingManager manager;
    public final String productId;

    public ProductDetailsStateListener(final BillingManager manager, final String productId) {
        this.manager = manager;
        this.productId = productId;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Any setup result other than OK (0) ends the callback without a query or a retry.
        if (billingResult.getResponseCode() == 0) {
            BillingManager billingManager = manager;
            String productId1 = productId;

            // Build the product details query for a single subscription.
            if (productId1 == null) {
                throw new IllegalArgumentException("Product id must be provided.");
            }
            // The query always names exactly one product, of type "subs", so only subscription
            // details are requested.
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId1).setProductType("subs").build())).build();

            ProductDetailsListener listener = new ProductDetailsListener(billingManager, productId1);
            billingManager.billingClient.queryProductDetailsAsync(queryProductDetailsParams, listener);
            return;
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        this.manager.billingClient.startConnection(new ProductDetailsStateListener(this.manager, productId));
    }
}
