// Stand-in for Firebase Messaging's RemoteMessage, which is not served here.
package com.google.firebase.messaging;

import java.util.Map;

/**
 * A data map and an optional notification part (title, body), built by a run to hand to a
 * FirebaseMessagingService.
 */
public class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    /** title and body both null: a data-only message. */
    public RemoteMessage(Map<String, String> data, String title, String body) {
        this.data = data;
        this.notification = title == null && body == null ? null : new Notification(title, body);
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
