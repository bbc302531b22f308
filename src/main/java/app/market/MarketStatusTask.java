/*
 * Checks market state once a second on TaskScheduler's handler. It combines a wall-clock window
 * with the MarketSession held by CodecHolder. When hasStatus is false, it queues a high-priority
 * market-status request whose response and error both go to the shared MarketDataPoller. It then
 * writes the default settings on first run and reposts itself.
 */
package app.market;

import android.content.Context;
import android.content.SharedPreferences;

import app.codec.CodecHolder;
import app.options.MarketSession;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import market.data.MarketDataPoller;
import market.data.MarketErrorListener;
import market.data.MarketStatusCallback;
import network.RequestQueueProvider;

import java.util.Calendar;

public class MarketStatusTask implements Runnable {
    public final Context context;

    public MarketStatusTask(Context context) {
        this.context = context;
    }

    public void run() {
        // Creates the shared poller on the first run; later runs and the request callbacks below
        // reuse that same instance.
        if (MarketDataPoller.instance == null) {
            MarketDataPoller.instance = new MarketDataPoller(context);
        }
        MarketDataPoller poller = MarketDataPoller.instance;
        CodecHolder codecHolder = CodecHolder.getInstance();
        MarketSession lazyHolder = codecHolder.getLazyHolder();
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);
        // Time is packed as HHMMSS, so 15:32:10 gives 153210, which is inside the inclusive
        // 153000–153500 range. This is true only while trading between 15:30:00 and 15:35:00.
        boolean isAfterHours = lazyHolder.isTradingNow() 
            && (hour * 10000L + min * 100L + sec) >= 153000L 
            && (hour * 10000L + min * 100L + sec) <= 153500L;

        CodecHolder codecHolder2 = CodecHolder.getInstance();
        MarketSession session = codecHolder2.getLazyHolder();
        // True while the market is known to be open
        boolean hasStatus = !isAfterHours
            && !session.isPreMarket() 
            && !session.getStatus().equals("closed") 
            && session.hasStatus();

        // pollCount is incremented before queueing, so later passes skip the request while it
        // stays at 1 or more.
        if (!hasStatus && poller.pollCount < 1) {
            poller.pollCount++;
            // Method 0 is a Volley GET with no body.
            OptionChainRequest marketReq = new OptionChainRequest(0, 
                "https://www.nseindia.com/api/marketStatus", null, 
                new MarketStatusCallback(poller), 
                new MarketErrorListener(poller), 
                Request.Priority.HIGH);
            RequestQueueProvider provider = RequestQueueProvider.getInstance(poller.context);
            ((RequestQueue)provider.requestQueue).add(marketReq);
        }

        SharedPreferences prefs = context.getSharedPreferences("niota_settings_shared_preference", Context.MODE_PRIVATE);
        if (!prefs.contains("is_order_notification_on")) {
            prefs.edit().putBoolean("is_order_notification_on", true).putBoolean("is_premium_user", false).putInt("theme_int", 0).apply();
        }
        prefs.getBoolean("is_premium_user", false);

        // Index polling is switched off
        if (false) {
            poller.fetchIndices();
        }

        TaskScheduler.getHandler().postDelayed(this, 1000L);
    }
}
