package com.calratro.NseIndicesOptionVirtualTrading.services.notification;

import app.order.notify.OrderNotifier;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Each incoming message is shown as an order notification built from the title and body of its
 * notification payload.
 */
public class PushNotificationService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Handle the notification payload directly
        OrderNotifier.showNotification(this,
                remoteMessage.getNotification().getTitle(),
                remoteMessage.getNotification().getBody());
    }


}
