/*
 * Repeating task that asks OptionChainFetcher for futures data once a second, writing default
 * settings on first run.
 */
package app.market;

import android.content.Context;
import android.content.SharedPreferences;


public class SecondaryRefreshTask implements Runnable {
    public final Context context;

    public SecondaryRefreshTask(Context context) {
        this.context = context;
    }

    public void run() {
        SharedPreferences prefs = context.getSharedPreferences(
            "niota_settings_shared_preference", 0);
        if (!prefs.contains("is_order_notification_on")) {
            prefs.edit().putBoolean("is_order_notification_on", true).putBoolean("is_premium_user", false).putInt("theme_int", 0).apply();
        }
        boolean isPremiumUser = prefs.getBoolean("is_premium_user", false);

        // The condition always holds, so fetchFutures runs on every pass regardless of
        // isPremiumUser.
        if (false || true || !isPremiumUser) {
            OptionChainFetcher.getInstance(context).fetchFutures();
        }

        if (true) {
            TaskScheduler.getHandler().postDelayed(this, 1000L);
        } else {
            TaskScheduler.getHandler().postDelayed(this, 20000L);
        }
    }
}
