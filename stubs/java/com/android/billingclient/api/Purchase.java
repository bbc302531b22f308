// Stand-in for Google Play Billing's Purchase: reads the purchase JSON. Only a test creates one
// (BillingClient.addTestPurchase); the billing stand-in never does.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final JSONObject json;

    /**
     * The signature is dropped; the library keeps it for getSignature.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    void acknowledge() {
        try {
            json.put("acknowledged", true);
        } catch (JSONException ignored) {
        }
    }

    public String getOriginalJson() {
        return json.toString();
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    /** 1 = PURCHASED, 2 = PENDING (JSON purchaseState 4). */
    public int getPurchaseState() {
        return json.optInt("purchaseState") == 4 ? 2 : 1;
    }

    public String getPurchaseToken() {
        return json.optString("token", json.optString("purchaseToken"));
    }

    public boolean isAutoRenewing() {
        return json.optBoolean("autoRenewing");
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged", true);
    }
}
