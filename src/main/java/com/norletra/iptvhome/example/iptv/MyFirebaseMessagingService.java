/*
 * Receives Firebase Cloud Messaging messages and logs the "kategoria" data value, the sender, any
 * data payload and any notification body.
 */
package com.norletra.iptvhome.example.iptv;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override public void onMessageReceived(final RemoteMessage remoteMessage) {

        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getData().get("kategoria"));
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());


        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            // Reached only when the data map has at least one entry.
            handleDataPayload();

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // The notification body is logged only when the message carries a notification part.
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }

    private void handleDataPayload() {
    }

}
