/*
 * Keeps one shared record of the latest billing Purchase. applyPurchase copies its fields and
 * reads productId from the purchase JSON. It then formats a purchase date and an expiry date from
 * the purchase time.
 */
package app.options;

import com.android.billingclient.api.Purchase;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class ProPurchase {

    public static ProPurchase instance = null;

    public static ProPurchase getInstance() {
        if (instance == null) instance = new ProPurchase();
        return instance;
    }


    public boolean parsed = false;

    public String orderId;
    public String productId;
    public long purchaseTime;
    public int purchaseState;
    public String purchaseDate;
    public boolean autoRenewing;
    public boolean acknowledged;
    public String expiryDate;


    public void applyPurchase(Purchase p) {
        orderId = p.getOrderId();

        String json = p.getOriginalJson();

        try {
            JSONObject j = new JSONObject(json);
            productId = j.getString("productId");
            parsed = true;
        }
        catch (Exception e) {
            // If the JSON cannot be read, the monthly product id is assumed and parsed stays
            // false.
            productId = "niota_pro_one_month";
            parsed = false;
        }

        purchaseTime = p.getPurchaseTime();
        purchaseState = p.getPurchaseState();
        autoRenewing = p.isAutoRenewing();
        acknowledged = p.isAcknowledged();

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(purchaseTime);
        SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy");
        purchaseDate = f.format(c.getTime());
        // One day is 86,400,000 ms. Either monthly id adds 31 days and any other id adds 365.
        // Holding the product in a long keeps 365 days from overflowing int.
        long dayOffset = 24 * 3600 * 1000;


        if ((productId.equals("niota_pro_one_month") || productId.equals("niota_pro_monthly")))
            dayOffset *= 31;
        else
            dayOffset *= 365;

        c.setTimeInMillis(purchaseTime + dayOffset);
        expiryDate = f.format(c.getTime());
    }
}
