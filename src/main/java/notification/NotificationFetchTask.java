/*
 * Downloads pending notifications from the gateway in the background and delivers them on the main
 * thread. doInBackground turns each raw JSON value in the answer's extras into a PushNotification.
 * onPostExecute then opens multimedia ones in a browser and passes the rest to the registered
 * callback, telling it whether more entries follow.
 */
package notification;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.ixvarel.push.sdk.api.PushNotifications;
import com.ixvarel.push.sdk.api.enums.NotificationType;
import com.ixvarel.push.sdk.api.interfaces.PushNotificationsCallback;
import com.ixvarel.push.sdk.api.objects.PushNotification;
import com.ixvarel.push.sdk.api.objects.RESTAnswer;

import app.device.DeviceIdHelper;
import gateway.GatewayClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationFetchTask extends AsyncTask<Void, Void, List<PushNotification>> {
    private static final String logTag = "PNSDK:" + NotificationFetchTask.class.getName();

    @Override
    protected List<PushNotification> doInBackground(Void... params) {
        RESTAnswer answer = GatewayClient.instance.getNotifications();

        // A failed connection or missing extras gives an empty list, so onPostExecute then
        // delivers nothing.
        if (answer.connectionSucceeded() && answer.getExtras() != null) {
            List<PushNotification> res = new ArrayList<>(answer.getExtras().values().size());

            for (String rawNotification : answer.getExtras().values())
                try {
                    Map<String, String> atts = DeviceIdHelper.getGson().fromJson(rawNotification, HashMap.class);
                    res.add(new PushNotification(atts));
                } catch (JsonSyntaxException e) {
                    Log.e(logTag, "Failed to parse a notification. raw:" + rawNotification + ", error:" + e.getMessage());
                    return Collections.emptyList();
                }

            return res;
        } else
            return Collections.emptyList();
    }

    @Override
    protected void onPostExecute(List<PushNotification> res) {
        PushNotifications pushNotifications = PushNotifications.INSTANCE;

        for (int i = 0; i < res.size(); i++) {
            PushNotification notification = res.get(i);

            if (NotificationType.MULTIMEDIA.equals(notification.getType())) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(notification.getMsg()));
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                pushNotifications.getCtx().startActivity(browserIntent);
            } else {
                // Counts every later entry, multimedia ones included. For example, with three
                // results where only the third is multimedia, the second callback still gets
                // moreComing true.
                boolean moreComing = i + 1 < res.size();

                PushNotificationsCallback handler = pushNotifications.getHandler();
                // With no handler registered, non-multimedia notifications are dropped without a
                // log entry.
                if (handler != null)
                    handler.onNotificationReceived(pushNotifications.getCtx(), notification, moreComing);
            }
        }
    }
}
