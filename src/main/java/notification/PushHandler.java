/*
 * Handles an incoming push message: decodes the Base64 JSON in PAYLOAD, overlays TITLE and BODY
 * from the push data, and chooses how to deliver the resulting notification. Notifications that
 * need an updated location go through canDeliver, which first resends the stored GPS fix to the
 * gateway. Best-effort ones without that need are delivered directly. All other paths end with a
 * fetch of pending notifications, whose background part is awaited with get().
 */
package notification;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.ixvarel.push.sdk.api.PushNotifications;
import com.ixvarel.push.sdk.api.enums.NotificationDeliveryMode;
import com.ixvarel.push.sdk.api.enums.NotificationType;
import com.ixvarel.push.sdk.api.interfaces.PushNotificationsCallback;
import com.ixvarel.push.sdk.api.objects.PushNotification;

import app.device.DeviceIdHelper;
import location.LocationTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class PushHandler {
    private static final String logTag = "PNSDK:" + PushHandler.class.getName();

    /**
     * Waits only for the background part of the fetch; delivery still happens later in the task's
     * onPostExecute, and failures are only logged.
     */
    public static void fetchStoredNotifications() {
        NotificationFetchTask task = new NotificationFetchTask();
        task.execute();
        try {
            task.get();
        } catch (ExecutionException ee) {
            Log.e(logTag, "ExecutionException: " + ee.getMessage());
        } catch (InterruptedException ie) {
            Log.e(logTag, "Interruped while waiting for fetched notifications");
        }
    }

    public static void handlePushMessage(Map<String, String> gcmData)
    {
        Context ctx = PushNotifications.INSTANCE.getCtx();

        String rawMessage = gcmData.get("PAYLOAD");
        // Flag 0 is Base64.DEFAULT; the bytes become a String in the platform's default charset.
        String decoded = new String(Base64.decode(rawMessage, 0));
        Log.d(logTag, "Message decoded: " + decoded);

        try
        {
            Map<String, String> atts = DeviceIdHelper.getGson().fromJson(decoded, HashMap.class);

            // TITLE and BODY from the push data override any title or body keys in the payload.
            if(gcmData.containsKey("TITLE"))
                atts.put("title", gcmData.get("TITLE"));
            if(gcmData.containsKey("BODY"))
                atts.put("body", gcmData.get("BODY"));

            PushNotification n = new PushNotification(atts);
            // Returns early only when canDeliver refuses; when it accepts, control falls through
            // to the gateway fetch below. A best-effort notification that reaches that fetch has
            // already been handed to the handler inside canDeliver.
            if(n.requiresUpdatedLocation()) {
                if (!canDeliver(n))
                    return;
            } else if(NotificationDeliveryMode.BEST_EFFORT.equals(n.getDeliveryMode())) {
                if (NotificationType.MULTIMEDIA.equals(n.getType())) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(n.getMsg()));
                    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(browserIntent);
                } else {
                    if(PushNotifications.INSTANCE.getHandler() == null) {
                        Log.e(logTag, "Received a notification but no handler has been defined..");
                        return;
                    }
                    PushNotifications.INSTANCE.getHandler().onNotificationReceived(ctx, n, false);
                }
                return;
            }

            // Fetch the pending notifications from the gateway and wait for them
            NotificationFetchTask notificationFetchTask = new NotificationFetchTask();
            notificationFetchTask.execute();
            try {
                notificationFetchTask.get();
            } catch (ExecutionException ee) {
                Log.e(logTag, "ExecutionException: " + ee.getMessage());
            } catch (InterruptedException ie) {
                Log.e(logTag, "Interruped while waiting for fetched notifications");
            }
        }catch (JsonSyntaxException e)
        {
            Log.e(logTag, e.getMessage());
        }
    }

    /**
     * Returns false when no GPS fix is stored yet, when the position update throws or is
     * interrupted, or when a best-effort notification is not meant for the stored location. The
     * first branch always runs for the call in handlePushMessage, which calls this only when
     * requiresUpdatedLocation is true.
     */
    private static boolean canDeliver(PushNotification n) {
        Location loc;

        if(n.requiresUpdatedLocation()) {
            loc = LocationTracker.getGpsLocation();
            if(loc == null)
                return false;

            AsyncTask<Double, Void, Void> updPosTask = new AsyncTask<Double, Void, Void>() {
                @Override
                protected Void doInBackground(Double... params) {
                    LocationTracker.updatePosition(params[0], params[1]);
                    return null;
                }
            };
            try {
                // Waiting makes sure updatePosition has returned before the location check below,
                // though the fetch it may start is not awaited.
                updPosTask.execute(loc.getLatitude(), loc.getLongitude()).get();
            } catch(Exception e) {
                return false;
            }
        }

        if(NotificationDeliveryMode.BEST_EFFORT.equals(n.getDeliveryMode())) {
            if (n.requiresUpdatedLocation()) {
                // Reads the shared fix again after the update, since the earlier value could have
                // been null-checked before the wait.
                if ((loc = LocationTracker.getGpsLocation()) == null || !n.isMeantToLocation(loc))
                    return false;
            }

            PushNotificationsCallback handler = PushNotifications.INSTANCE.getHandler();
            if(handler != null)
                handler.onNotificationReceived(PushNotifications.INSTANCE.getCtx(), n, false);
        }

        // Other delivery modes return true without delivering anything here, leaving delivery to
        // the gateway fetch in handlePushMessage.
        return true;
    }
}
