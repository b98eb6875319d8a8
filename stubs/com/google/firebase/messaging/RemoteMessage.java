/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage, read from a MESSAGING_EVENT intent's
 * extras: "from" is the sender, "gcm.notification.body" the notification's body, and the other
 * string extras (not "gcm."/"google." keys) the data payload.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    public String getFrom() {
        return extras.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<String, String>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            // Unlike the real class, "message_type" and "collapse_key" stay in the data.
            if (value instanceof String && !key.equals("from")
                    && !key.startsWith("gcm.") && !key.startsWith("google.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public Notification getNotification() {
        String body = extras.getString("gcm.notification.body");
        return body != null ? new Notification(body) : null;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
