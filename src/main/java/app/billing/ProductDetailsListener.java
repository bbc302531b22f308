/*
 * Bridges a product-details query to the purchase screen. When the billing client answers with at
 * least one product, it builds flow parameters from the first product and that product's first
 * subscription offer. It then launches the flow through the shared BillingManager's client and
 * activity.
 */
package app.billing;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.BillingResult;

import java.util.Collections;
import java.util.List;

/**
 * Receives the details of the chosen subscription and starts the purchase flow for its first
 * offer on the UI thread.
 */
public class ProductDetailsListener implements ProductDetailsResponseListener {

    public final BillingManager manager;
    public final String productId;

    public ProductDetailsListener(BillingManager manager, String productId) {
        this.manager = manager;
        this.productId = productId;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        // Response code 0 is BillingResponseCode.OK. Any other code, a null list or an empty list
        // ends here, and no flow starts.
        if (billingResult.getResponseCode() != 0 || productDetailsList == null || productDetailsList.isEmpty()) {
            return;
        }
        ProductDetails productDetails = productDetailsList.get(0);
        String offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails).setOfferToken(offerToken).build()))
                .build();
        // The callback may arrive off the main thread, while launching the flow needs the activity
        // on its UI thread.
        manager.activity.runOnUiThread(() -> manager.billingClient.launchBillingFlow(manager.activity, params));
    }
}
