/*
 * Receives scheduled match-reminder broadcasts and turns each into a status bar notification that
 * opens SplashActivity when tapped. onReceive records the reminder in the static
 * notificationsHistory map, keyed by calendar event id, and then notify checks that history, the
 * reminder time and whether the match is still scheduled before it builds and posts the
 * notification. reloadNotifications walks the same map, reposting reminders whose notification is
 * still active and marking the rest as shown. The map is held only in memory, so it starts empty
 * each time the process starts.
 */
package com.ixvarel.livesoccer.client.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.SplashActivity;
import com.ixvarel.livesoccer.client.db.MatchReminder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationReceiver extends BroadcastReceiver {
    public static final String TAG = NotificationReceiver.class.getSimpleName();

    /**
     * Keyed by calendar event id. A reminder stays in the map after it has been shown, and its
     * showed flag, not its presence, is what blocks a repeat notification. This is a plain HashMap
     * with no synchronization.
     */
    public static final Map<String, MatchReminder> notificationsHistory = new HashMap<>();

    public static String NOTIFICATION_TYPE_MATCH_REMINDER = "MATCH_REMINDER";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The reminder is stored before notify runs so that verifyIfShouldShowNotify sees this
            // entry. An existing entry for the same id is kept rather than replaced, which
            // preserves a showed flag that was set earlier.
            MatchReminder matchReminder = (MatchReminder) intent.getSerializableExtra("NOTIFICATION_MATCH_REMINDER_OBJ");

            if (!notificationsHistory.containsKey(matchReminder.getCalendarEventId())) {
                putMatchReminder(matchReminder.getCalendarEventId(), matchReminder);
            }

            if (matchReminder != null) {
                notify(context, matchReminder);
            }
        } catch (Exception e) {
            // Any failure ends here and is only logged, including a non-numeric calendar event id
            // reaching the parse calls in notify.
            Log.e(TAG, e.getMessage(), e);
        }
    }

    private static void notify(Context context, MatchReminder matchReminder) {

        /**
         * Do not show a notification for a calendar event id that was already displayed.
         */
        if (!verifyIfShouldShowNotify(matchReminder)) {
            return;
        }

        PushNotificationReceiver.init(context);

        // calendarEventId must be numeric text, because it is parsed as a long here and as an int
        // for the request code below. A value of -1 skips posting.
        long calendarId = Long.parseLong(matchReminder.getCalendarEventId());
        String titlePush = CalendarController.createNotificationTitle(context, matchReminder);
        String description = CalendarController.createNotificationDescription(context, matchReminder, minutesRemain(matchReminder.getDate()));

        if (calendarId != -1) {

            // Returns without posting when verifyMatchIsAgended reports false for this match id.
            if (!CalendarController.verifyMatchIsAgended(context, matchReminder.getMatchId())) {
                return;
            }

            NotificationManager notificationManager = PushNotificationReceiver.getNotificationManager(context);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, PushNotificationReceiver.CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(titlePush)
                .setContentText(description)
                .setAutoCancel(true);

            // DEFAULT_ALL applies default sound, vibration and lights unless the sound preference
            // has been turned off. The preference counts as on when it was never saved.
            SharedPreferences sPreferences = context.getSharedPreferences("SHARED_PREFERENCES_NAME_KEY", Context.MODE_PRIVATE);
            if (sPreferences.getBoolean("SHARED_PREFERENCES_ACTIVATE_NOTIFICATIONS_SOUND", true)) {
                notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
            }

            Intent intent = new Intent(context, SplashActivity.class);

            AnalyticsUtils.reportEventAnalytics("INTERNAL_NOTIFICATIONS_ALERT", "MATCH_REMINDER", "MatchId: "+ matchReminder.getMatchId());

            // These extras carry the reminder type, the calendar id and the match id to the
            // activity that a tap opens.
            intent.putExtra("NOTIFICATION_TYPE_ACTION", NOTIFICATION_TYPE_MATCH_REMINDER);
            intent.putExtra("is_from_notification", true);
            intent.putExtra("notification_match_id", calendarId);
            intent.putExtra("MATCH_EXTRA_ID", matchReminder.getMatchId());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The request code is the calendar event id as an int, so each event gets its own
            // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent
            // that has the same code.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context,
                    Integer.parseInt(matchReminder.getCalendarEventId()),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

            notificationBuilder.setContentIntent(pendingIntent);

            // The notification id is the hash of the calendar event id, and
            // verifyNotificationExists looks for that same id, so both places must use the same
            // key. Posting again with that id replaces the earlier notification.
            notificationManager.notify(matchReminder.getCalendarEventId().hashCode(), notificationBuilder.build());
        }
    }


    /**
     * Null ids or null reminders are ignored. A later call with the same id replaces the stored
     * reminder, unlike onReceive, which only adds ids that are missing.
     */
    public static void putMatchReminder(String calendarEventId, MatchReminder matchReminder) {
        if (calendarEventId != null && matchReminder != null) {
            notificationsHistory.put(calendarEventId, matchReminder);
        }
    }

    /**
     * Iterates over a copy of the values so the map can change during the loop. Reminders whose
     * notification is no longer active are marked as shown instead of being reposted.
     */
    public static void reloadNotifications(Context context) {
        if (notificationsHistory != null) {
            List<MatchReminder> lstReminder = new ArrayList<>(notificationsHistory.values());

            for (MatchReminder matchReminder : lstReminder) {
                if (verifyNotificationExists(context, matchReminder.getCalendarEventId())) {
                    notify(context, matchReminder);
                } else {
                    removeNotification(matchReminder.getCalendarEventId());
                }
            }
        }
    }


    /**
     * Does not delete the entry. It sets the stored reminder's showed flag, so
     * verifyIfShouldShowNotify rejects that id from then on. Unknown or null ids do nothing.
     */
    public static void removeNotification(String calendarEventId) {
        if (notificationsHistory != null && calendarEventId != null) {
            if (notificationsHistory.containsKey(calendarEventId)) {
                MatchReminder matchReminder = notificationsHistory.get(calendarEventId);
                matchReminder.setShowed(true);
            }
        }
    }

    /**
     * Verifies if should show the notification. This will check if this is not a notification already displayed and
     * also we need to have a valid date. A valid date will be one greater that the current time.
     * @param matchReminder Item from the repository with the notification details.
     * @return True value means that this notification should be displayed on the screen.
     */
    private static boolean verifyIfShouldShowNotify(MatchReminder matchReminder) {
        // A reminder passes when it is absent from the history, or present but not yet shown, and
        // then only if its date is still in the future. For example, an unshown reminder whose
        // date has already passed returns false.
        if (!notificationsHistory.containsKey(matchReminder.getCalendarEventId()) || !notificationsHistory.get(matchReminder.getCalendarEventId()).isShowed()) {
            return matchReminder.getDate() > Calendar.getInstance().getTimeInMillis();
        }
        return false;
    }


    private static int minutesRemain(long date) {
        // Computes whole minutes until the date, truncated toward zero, plus one. A date 90,000 ms
        // ahead gives 1 + 1 = 2, and one 30,000 ms ahead gives 0 + 1 = 1. A date at least a minute
        // in the past gives zero or less.
        long diff = date - Calendar.getInstance().getTimeInMillis();
        return (int) Math.round((diff / 1000 / 60) + 1);
    }

    /**
     * Looks through this app's active notifications (API 23 and up) for one whose id is the hash
     * of the calendar event id, as used when it was posted.
     */
    private static boolean verifyNotificationExists(Context context, String calendarEventId) {
        // Below API 23 the active notifications cannot be listed, so this reports none, and
        // reloadNotifications then marks every reminder as shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        NotificationManager notificationManager = PushNotificationReceiver.getNotificationManager(context);
        for (StatusBarNotification statusBarNotification : notificationManager.getActiveNotifications()) {
            if (statusBarNotification.getId() == calendarEventId.hashCode()) {
                return true;
            }
        }
        return false;
    }

    private class NotificationDeletedBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

}
