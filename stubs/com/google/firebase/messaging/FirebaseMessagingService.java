/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a started service that hands
 * each incoming com.google.firebase.MESSAGING_EVENT intent's extras to onMessageReceived as a
 * RemoteMessage. No connection to Firebase is made.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // Runs on the main thread, while the real service calls onMessageReceived off it.
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
