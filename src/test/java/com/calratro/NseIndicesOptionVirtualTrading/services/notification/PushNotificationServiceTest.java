/*
 * Starts PushNotificationService twice with an intent that carries Firebase-style notification
 * title and body extras. The first start, with the setting still unset, posts one notification
 * whose text is the body. The test then turns the order-notification setting off; the second start
 * posts nothing, so the manager still holds a single notification.
 */
package com.calratro.NseIndicesOptionVirtualTrading.services.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationServiceTest {
    @Test
    public void aPushShowsOnlyWhileOrderNotificationsAreOn() {
        Context context = RuntimeEnvironment.getApplication();
        Intent push = new Intent().putExtra("gcm.n.title", "Market open").putExtra("gcm.n.body", "NIFTY at 22500");
        // Flags 0 and start id 1; the second start uses id 2 on a new service instance.
        Robolectric.buildService(PushNotificationService.class, push).create().startCommand(0, 1);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        assertEquals("NIFTY at 22500", shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));

        // The first push showed while this key was unset, so only an explicit false turns
        // notifications off.
        context.getSharedPreferences("niota_settings_shared_preference", Context.MODE_PRIVATE).edit()
                .putBoolean("is_order_notification_on", false).apply();
        Robolectric.buildService(PushNotificationService.class, push).create().startCommand(0, 2);
        // A count of 1 means the second push added nothing.
        assertEquals(1, shadowOf(manager).size());
    }
}
