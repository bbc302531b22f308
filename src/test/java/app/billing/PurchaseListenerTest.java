/*
 * Each check builds a new BillingClient, starts its connection with PremiumStatusListener and
 * idles the main looper so the queued callbacks run, then reads is_premium_user from the settings
 * preferences. Purchases are built from JSON with a chosen purchaseState and an empty signature,
 * and the test purchases are cleared after each test so none carry into another.
 */
package app.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import billing.PremiumStatusListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.assetpack.AppUtilsKt;

/** The launch re-check (PremiumStatusListener -> PurchaseListener) sets the Pro flag from the purchases held. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseListenerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    @After
    public void clearPurchases() {
        BillingClient.clearTestPurchases();
    }

    private boolean premiumAfterRecheck() {
        // The purchases-updated listener does nothing; the flag is changed only by the re-check
        // that startConnection starts.
        BillingClient client = BillingClient.newBuilder(activity).setListener((result, purchases) -> {}).enablePendingPurchases().build();
        client.startConnection(new PremiumStatusListener(activity, client));
        // Without idling, callbacks posted to the main looper would not have run and the flag
        // would still hold its old value.
        ShadowLooper.idleMainLooper();
        return activity.getSharedPreferences("niota_settings_shared_preference", 0).getBoolean("is_premium_user", false);
    }

    private static Purchase purchase(String token, int jsonState) throws Exception {
        return new Purchase("{\"orderId\":\"GPA." + token + "\",\"productId\":\"niota_pro_annual\",\"purchaseToken\":\"" + token
                + "\",\"purchaseState\":" + jsonState + ",\"purchaseTime\":1700000000000,\"acknowledged\":true}", "");
    }

    @Test
    public void proFlagFollowsThePurchasesHeld() throws Exception {
        // A purchase with JSON state 0 alone makes the flag true.
        BillingClient.addTestPurchase(purchase("t1", 0));
        assertTrue(premiumAfterRecheck());

        // A pending purchase alone does not make the user Pro.
        BillingClient.clearTestPurchases();
        BillingClient.addTestPurchase(purchase("t2", 4));
        assertFalse(premiumAfterRecheck());

        // With no purchase left, a flag set earlier is cleared.
        BillingClient.clearTestPurchases();
        // The flag is forced on first, so the last check shows the re-check writes false rather
        // than only ever setting true.
        AppUtilsKt.setPremiumUser(activity, true);
        assertFalse(premiumAfterRecheck());
    }
}
