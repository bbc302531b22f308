package com.calratro.NseIndicesOptionVirtualTrading.services.notification;

import app.order.notify.OrderNotifier;

import com.google.firebase.messaging.FirebaseMessagingService;

import i7.y_2;

/**
 * Each incoming message is shown as an order notification built from fields a and b of its x()
 * payload.
 */
public class PushNotificationService extends FirebaseMessagingService {

    @Override
    public void c(y_2 remoteMessage) {
        // Handle the notification payload directly
        OrderNotifier.showNotification(this,
                remoteMessage.x().a,
                remoteMessage.x().b);
    }


}
