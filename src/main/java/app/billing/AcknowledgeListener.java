/*
 * Empty acknowledgement callback handed to the billing client; the result, success or failure, is
 * discarded.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

/**
 * Result of acknowledging a restored purchase; nothing more to do.
 */
public class AcknowledgeListener implements AcknowledgePurchaseResponseListener {

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

    }
}
