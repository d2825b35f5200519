/*
 * Routes intents that come from push notifications or app URL navigation to the right screen.
 * generateIntent rewrites the given intent in place and returns that same object.
 * handleNotificationsOnMainActivity reads the extras on the main screen's intent, shows a popup or
 * opens the match screen, and then removes the extras it used. The extras are read by fixed string
 * keys that the senders of these intents must use too.
 */
package com.ixvarel.livesoccer.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixvarel.livesoccer.client.MainActivity;
import com.ixvarel.livesoccer.client.MatchNotificationActivity;
import com.ixvarel.livesoccer.client.PersonDetailsActivity;
import com.ixvarel.livesoccer.client.common.model.data.MatchEventGroup;
import com.ixvarel.livesoccer.client.common.model.notifications.SystemNotification;

public class NotificationIntentGeneratorUtil {
    public enum NotificationIntentDestinationType {
        SPLASH_ACTIVITY, MAIN_ACTIVITY, FINAL_DESTINATION
    }

    /**
     * Only two kinds of intent are changed: those with a NOTIFICATION_TYPE_ACTION extra, and those
     * whose action is the URL navigation action. Any other intent, including null, is returned
     * unchanged.
     */
    public static Intent generateIntent(Context context, Intent intent, NotificationIntentDestinationType destinationType) {
        if (intent != null && (intent.getStringExtra("NOTIFICATION_TYPE_ACTION") != null || intent.getAction() != null)) {
            if (intent.getStringExtra("NOTIFICATION_TYPE_ACTION") != null) {
                if (intent.getStringExtra("NOTIFICATION_TYPE_ACTION").equalsIgnoreCase("com.pushnotifications.PushNotificationsHandler.NEW_VIDEO_MATCH_NOTIFICATION_ACTION")) {
                    // An explicit final destination class always wins; otherwise the target comes
                    // from the extras.
                    if (intent.getSerializableExtra("EXTRA_NOTIFICATION_FINAL_DEST_ACTIVITY_CLASS") != null) {
                        intent.setClass(context, (Class<?>) intent.getSerializableExtra("EXTRA_NOTIFICATION_FINAL_DEST_ACTIVITY_CLASS"));
                    } else {
                        String matchId = intent.getStringExtra("MATCH_EXTRA_ID");

                        if (matchId != null) {
                            // Example: "BM_42" opens MatchNotificationActivity and "42" opens
                            // MainActivity. With no match id, a person id opens
                            // PersonDetailsActivity. With neither, the intent keeps its current
                            // class.
                            if (matchId.startsWith("BM_")) {
                                intent.setClass(context, MatchNotificationActivity.class);
                            } else {
                                intent.setClass(context, MainActivity.class);
                            }
                        } else if (intent.getStringExtra("PERSON_ID_EXTRA") != null) {
                            intent.setClass(context, PersonDetailsActivity.class);
                        }
                    }

                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("EXTRA_PARENT_ACTIVITY", MainActivity.class);
                }
                // setFlags replaces the whole flag set, so every intent in this branch ends with
                // only FLAG_ACTIVITY_CLEAR_TOP.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (intent.getAction() != null && intent.getAction().equals("URL_SCHEME_APP_NAVIGATION_ACTION")) {
                if (intent.getSerializableExtra("EXTRA_NOTIFICATION_FINAL_DEST_ACTIVITY_CLASS") != null) {
                    intent.setClass(context, (Class<?>) intent.getSerializableExtra("EXTRA_NOTIFICATION_FINAL_DEST_ACTIVITY_CLASS"));
                    // The flags come from the intent itself, with FLAG_ACTIVITY_NEW_TASK as the
                    // default when none were supplied.
                    intent.setFlags(intent.getIntExtra("INTENT_FINAL_DESTINATION_FLAG", Intent.FLAG_ACTIVITY_NEW_TASK));
                }

                // A parent already set by the sender is kept; MainActivity is only the default.
                if (intent.getSerializableExtra("EXTRA_PARENT_ACTIVITY") == null) {
                    intent.putExtra("EXTRA_PARENT_ACTIVITY", MainActivity.class);
                }
            }
        }
        return intent;
    }

    public static void handleNotificationsOnMainActivity(Activity currentActivity, Intent intent) {
        if (currentActivity != null && intent != null) {
            // The extra is removed after the popup, so handling the same intent again does not
            // show it twice.
            SystemNotification notification = (SystemNotification) intent.getSerializableExtra("NOTIFICATION_FROM_NOTIFICATION_SYSTEM");
            if (notification != null) {
                PushNotificationReceiver.showSystemNotificationPopup(currentActivity, notification);
                intent.removeExtra("NOTIFICATION_FROM_NOTIFICATION_SYSTEM");
            }
            if (intent.getBooleanExtra("is_from_notification", false)) {

                // Video notifications are routed through generateIntent; all other notifications
                // open MatchNotificationActivity, chosen by which extra is present, in the order
                // below.
                if (intent != null && intent.getStringExtra("NOTIFICATION_TYPE_ACTION") != null && intent.getStringExtra("NOTIFICATION_TYPE_ACTION").equalsIgnoreCase("com.pushnotifications.PushNotificationsHandler.NEW_VIDEO_MATCH_NOTIFICATION_ACTION")) {
                    Intent generatedIntent = generateIntent(currentActivity.getApplicationContext(), intent, NotificationIntentDestinationType.FINAL_DESTINATION);
                    currentActivity.startActivity(generatedIntent);
                } else {

                    // An event group takes priority; its own match id is copied, together with the
                    // group itself.
                    MatchEventGroup group = (MatchEventGroup) intent.getSerializableExtra("MATCH_EXTRA_EVENT_GROUP");
                    if (group != null) {
                        Intent i = new Intent(currentActivity.getApplicationContext(), MatchNotificationActivity.class);
                        i.putExtra("MATCH_EXTRA_ID", group.getMatchid());
                        i.putExtra("MATCH_EXTRA_EVENT_GROUP", group);
                        i.putExtra("is_from_notification", true);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        currentActivity.startActivity(i);
                    } else if (intent.getLongExtra("notification_match_id", -1L) != -1L) {
                        // The matching system notification is removed before the match screen
                        // opens.
                        NotificationReceiver.removeNotification(String.valueOf(intent.getLongExtra("notification_match_id", -1L)));
                        Intent i = new Intent(currentActivity.getApplicationContext(), MatchNotificationActivity.class);
                        i.putExtra("MATCH_EXTRA_ID", intent.getStringExtra("MATCH_EXTRA_ID"));
                        i.putExtra("notification_match_id", intent.getStringExtra("notification_match_id"));
                        i.putExtra("is_from_notification", true);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        currentActivity.startActivity(i);
                    } else if (intent.getStringExtra("MATCH_EXTRA_ID") != null) {
                        Intent i = new Intent(currentActivity.getApplicationContext(), MatchNotificationActivity.class);
                        i.putExtra("MATCH_EXTRA_ID", intent.getStringExtra("MATCH_EXTRA_ID"));
                        // Only this branch passes the tab to open, and it sets no launch flags.
                        i.putExtra("EXTRA_TAB_NAVIGATION_OPEN", intent.getSerializableExtra("EXTRA_TAB_NAVIGATION_OPEN"));
                        currentActivity.startActivity(i);
                    }
                }
                // These extras are cleared whether or not a screen was started, so handling the
                // same intent again does not navigate twice.
                intent.removeExtra("NOTIFICATION_TYPE_ACTION");
                intent.removeExtra("MATCH_EXTRA_EVENT_GROUP");
                intent.removeExtra("MATCH_EXTRA_ID");
                intent.removeExtra("is_from_notification");
            }
        }
    }
}
