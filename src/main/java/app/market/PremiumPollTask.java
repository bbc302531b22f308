/*
 * Repeating BANKNIFTY poll whose source and rate follow the stored is_premium_user flag. Premium
 * users go through OptionChainFetcher every second, and others go through NseOptionChainFetcher
 * every 20 seconds.
 */
package app.market;

import android.content.Context;
import android.content.SharedPreferences;


public class PremiumPollTask implements Runnable {
    public final Context context;

    public PremiumPollTask(Context context) {
        this.context = context;
    }

    public void run() {
        SharedPreferences prefs = context.getSharedPreferences("niota_settings_shared_preference", Context.MODE_PRIVATE);
        // Default settings are written only when is_order_notification_on is absent, leaving
        // is_premium_user false.
        if (!prefs.contains("is_order_notification_on")) {
            prefs.edit().putBoolean("is_order_notification_on", true).putBoolean("is_premium_user", false).putInt("theme_int", 0).apply();
        }
        boolean isPremiumUser = prefs.getBoolean("is_premium_user", false);

        if (isPremiumUser) {
            OptionChainFetcher.getInstance(context).fetchBankNiftyChain();
        } else {
            NseOptionChainFetcher.getInstance(context).fetchBankNifty();
        }

        // The flag is read once per pass, so a change takes effect at the next run.
        if (isPremiumUser) {
            TaskScheduler.getHandler().postDelayed(this, 1000L);
        } else {
            TaskScheduler.getHandler().postDelayed(this, 20000L);
        }
    }
}
