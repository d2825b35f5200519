/*
 * Receives Firebase messages and token refreshes for the push SDK. A message's notification title
 * and body and its "payload" data entry are gathered into a map under TITLE, BODY and PAYLOAD.
 * Without a payload, the stored notifications are fetched instead; otherwise the map goes to
 * PushHandler once the SDK is initialised and registration is confirmed. A refreshed token starts
 * registration through PushNotifications.
 */
package com.ixvarel.push.sdk.api.googleservices;

import android.text.TextUtils;
import android.util.Log;

import notification.PushHandler;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixvarel.push.sdk.api.PushNotifications;

import java.util.HashMap;
import java.util.Map;

public class InstanceIdListenerService extends FirebaseMessagingService {

    private static final String TAG = new StringBuilder()
            .append("PNSDK:")
            .append("InstanceIdListenerService").toString();

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Map<String, String> data = new HashMap<>();
        // A data-only message has no notification part, so TITLE and BODY are then left out of the
        // map.
        RemoteMessage.Notification n = message.getNotification();
        if (n == null) {
            Log.d(TAG, "Message Notification Body empty: ");
        } else {
            data.put("TITLE", message.getNotification().getTitle());
            data.put("BODY", message.getNotification().getBody());
        }

        String payload = message.getData().get("payload");

        // TextUtils.isEmpty covers both a missing key and an empty value; either way this message
        // is dropped and the stored notifications are fetched instead.
        if (TextUtils.isEmpty(payload)) {
            Log.w(TAG, "Received a notification with an null payload!");
            PushHandler.fetchStoredNotifications();
            return;
        }

        data.put("PAYLOAD", payload);
        // The service may start with no live app, so the SDK is initialised with the application
        // context before handing the message on; init also restores isRegistered.
        PushNotifications.INSTANCE.init(getApplicationContext());
        PushNotifications.INSTANCE.setCtx(getApplicationContext());
        // When not registered, the message is logged and dropped without being handled.
        if (!PushNotifications.isRegistered) {
            Log.d(TAG,
                    "Ignoring received notification because the application unregistered from the service.");
            return;
        }
        PushHandler.handlePushMessage(data);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "onTokenRefresh");
        PushNotifications.initRegistration(this, token);

    }
}
