/*
 * Acknowledgement callback for purchases made through BillingManager. It receives the manager in
 * its constructor but takes no action on the result, whether the acknowledgement succeeded or
 * failed.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

/**
 * Result of acknowledging a purchase made through BillingManager; the purchase was already applied.
 */
public class PurchaseAcknowledgeListener implements AcknowledgePurchaseResponseListener {

    public final BillingManager manager;

    public PurchaseAcknowledgeListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

    }
}
