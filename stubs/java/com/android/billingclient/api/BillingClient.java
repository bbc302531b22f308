// Stand-in for Google Play Billing's BillingClient (no Play Store here). It answers unpaid: setup
// succeeds, no purchase exists, and a purchase flow ends as cancelled by the user. Only a test's own
// call to addTestPurchase adds a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final List<Purchase> testPurchases = new ArrayList<>();
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: the only way a purchase comes to exist. */
    public static void addTestPurchase(Purchase purchase) {
        testPurchases.add(purchase);
    }

    /** Test hook: removes the purchases a test added. */
    public static void clearTestPurchases() {
        testPurchases.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void startConnection(BillingClientStateListener l) {
        // Ready is set at once, before the setup callback runs; the real client is ready only
        // after it connects to Play.
        ready = true;
        post(() -> l.onBillingSetupFinished(BillingResult.of(BillingResult.OK)));
    }

    public boolean isReady() {
        return ready;
    }

    private BillingResult state() {
        return BillingResult.of(ready ? BillingResult.OK : BillingResult.SERVICE_DISCONNECTED);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        List<Purchase> list = ready ? new ArrayList<>(testPurchases) : new ArrayList<>();
        BillingResult result = state();
        post(() -> l.onQueryPurchasesResponse(result, list));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> list = new ArrayList<>();
        if (ready) {
            for (QueryProductDetailsParams.Product p : params.products) {
                list.add(new ProductDetails(p.productId, p.productType));
            }
        }
        BillingResult result = state();
        post(() -> l.onProductDetailsResponse(result, list));
    }

    /** The flow "opens" and the user leaves it without buying. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity and params are never read or checked.
        if (!ready) return state();
        post(() -> listener.onPurchasesUpdated(BillingResult.of(BillingResult.USER_CANCELED), null));
        return BillingResult.of(BillingResult.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        int code = BillingResult.ITEM_NOT_OWNED;
        for (Purchase p : testPurchases) {
            if (ready && p.getPurchaseToken().equals(params.getPurchaseToken())) {
                p.acknowledge();
                code = BillingResult.OK;
            }
        }
        BillingResult result = ready ? BillingResult.of(code) : state();
        post(() -> l.onAcknowledgePurchaseResponse(result));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A no-op, and build() does not require it; the real Billing library's build() throws
         * unless pending purchases are enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }
}
