/*
 * Posts order notifications on a single "orders" channel, checking the settings toggle on every
 * call before anything is built.
 */
package app.order.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.options.PendingOrder;

/** Posts the local order notifications, only while the profile's order-notification toggle is on. */
public class OrderNotifier {
    private static final String CHANNEL_ID = "orders";

    public static void notifyOrderExecuted(Context context, PendingOrder order) {
        // The body reads like "BUY 50 NIFTY|22500|CE|27-Jun-2024 at 105.50", and the price always
        // shows two decimals.
        showNotification(context, "Order executed",
                order.orderType + " " + order.orderQuantity + " " + order.optionName + " at " + String.format("%.2f", order.orderPrice));
    }

    public static void showNotification(Context context, String title, String body) {
        // The toggle defaults to true, so notifications show until the user turns them off.
        if (!context.getSharedPreferences("niota_settings_shared_preference", Context.MODE_PRIVATE)
                .getBoolean("is_order_notification_on", true)) return;
        // Channels exist from API 26 on; creating an existing channel again keeps the settings the
        // user gave it.
        if (Build.VERSION.SDK_INT >= 26) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Orders", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The id is the current time in milliseconds cut to an int, so each notification gets its
        // own id and does not replace the previous one.
        NotificationManagerCompat.from(context).notify((int) System.currentTimeMillis(),
                new NotificationCompat.Builder(context, CHANNEL_ID).setSmallIcon(android.R.drawable.ic_dialog_info)
                        .setContentTitle(title).setContentText(body).setAutoCancel(true).build());
    }
}
