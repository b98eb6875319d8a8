package com.norletra.iptvhome.example.iptv;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override public void onMessageReceived(final RemoteMessage remoteMessage) {

        // Logs the "kategoria" entry of the data map, plus sender details.
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.b().get("kategoria"));
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.a());


        // Check if message contains a data payload.
        if (remoteMessage.b().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.b());
            handleDataPayload();

        }

        // Check if message contains a notification payload.
        if (remoteMessage.c() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.c().a());
        }

    }

    private void handleDataPayload() {
    }

}
