/*
 * Turns push-notification broadcasts into Android status-bar notifications and related side
 * effects. onReceive switches on the intent action and hands the payload to a notify method; match
 * events, period changes and lineups all go through notifyEventList, which stores each entity in
 * NotificationStackDBHelper, reads back the stored entries for that match ID and shows them as one
 * notification keyed by the match ID's hash. The posting paths call init and then
 * getNotificationManager, so the CHANNEL_ID channel is registered on Android O and later before a
 * builder from generateNotificationBuilder is posted on it. A static withSound flag, shared by
 * every call and a reset thread, silences match notifications for a few seconds after one has
 * played a sound. The remaining methods build localized description strings and show a popup
 * dialog for system messages.
 */
package com.ixvarel.livesoccer.client.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.SplashActivity;
import com.ixvarel.livesoccer.client.URLSchemeIntermediateActivity;
import com.ixvarel.livesoccer.client.common.enums.data.MatchEventType;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.Transfer;
import com.ixvarel.livesoccer.client.common.model.notifications.NavigationNotification;
import com.ixvarel.livesoccer.client.common.model.notifications.PeriodChangeNotification;
import com.ixvarel.livesoccer.client.common.model.notifications.SystemNotification;
import com.ixvarel.livesoccer.client.common.model.notifications.UserCommentReplyNotification;
import com.ixvarel.livesoccer.client.common.model.notifications.VideoNotification;
import com.ixvarel.livesoccer.client.core.compact.MatchEventNotificationCompact;
import com.ixvarel.livesoccer.client.core.services.AsyncConfigService;
import com.ixvarel.livesoccer.client.core.utils.LogUtils;
import com.ixvarel.livesoccer.client.db.NotificationStackDBHelper;
import com.ixvarel.livesoccer.client.db.NotificationStackEntity;
import com.ixvarel.livesoccer.client.tabsnavigation.MatchLineupsFragment;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;

/**
 * In this class we have the logic that "transform" push notification (entities) into actual notifications (held in application notification bar).
 * We store notifications in an internal database called NotificationStackDBHelper and read from that, for example, when we need notifications from a match ID.
 */
public class PushNotificationReceiver {

    /**
     * Log tag passed to both Log and LogUtils calls in this class.
     */
    private static final String TAG = PushNotificationReceiver.class.getSimpleName();

    /**
     * Milliseconds the background thread in notifyEventList sleeps before setting withSound back
     * to true.
     */
    private static final int TIME_TO_RESET_SOUND = 3000;
    /**
     * Channel id shared by init, getNotificationManager and generateNotificationBuilder. It is
     * public, static and not final, so reassigning it changes the channel that later notifications
     * are created and posted on.
     */
    public static String CHANNEL_ID = "CHANNEL_ID";
    /**
     * Process-wide mute switch for match notifications. notifyEventList ANDs it with the caller's
     * allowSound flag, clears it after a sounding notification and lets a thread set it again.
     */
    private static boolean withSound = true;
    /**
     * ID for the next navigation notification. notifyNavigation increments it after each post, so
     * each navigation notification takes a new slot instead of replacing the previous one.
     */
    private static int LIVESOCCER_APP_NAVIGATION_NOTIFICATION = 100;
    /**
     * Fixed ID for system notifications, so a new system notification replaces the one already
     * shown.
     */
    private static final int LIVESOCCER_APP_SYSTEM_NOTIFICATION = 2012;

    /**
     * Payloads are read from the "CONTENT" extra, and for period changes and videos also from the
     * "EXTRACONTENT" Match. A null action makes the String switch throw NullPointerException.
     * That, a failed cast and any error in a notify method are logged and swallowed here, so one
     * bad broadcast never escapes this method.
     */
    public static void onReceive(Context context, Intent intent) {
        try {
            switch (intent.getAction()) {
                case "com.pushnotifications.PushNotificationsHandler.NEW_USER_DATA_CHANGED_ACTION":
                    notifyUserInfoChanged(context);
                    break;
                case "com.pushnotifications.PushNotificationsHandler.NEW_MATCH_EVENT_NOTIFICATION_ACTION_V2":
                    // A null payload is skipped. Otherwise the payload's own isWithSound value
                    // decides whether this event may sound.
                    MatchEventNotificationCompact notification = (MatchEventNotificationCompact) intent.getSerializableExtra("CONTENT");
                    if (null != notification) {
                        AnalyticsUtils.reportEventAnalytics("MATCH_NOTIFICATIONS_RECEIVED", notification.getMatchEventGroup().getType().name(),
                                "MatchId: " + notification.getMatch().getMatchId());
                        notifyEventList(context, MatchUtils.generateMatchEventNotificationEntity(context, notification), notification.isWithSound(), notification.getMatch());
                    }
                    break;
                case "com.pushnotifications.PushNotificationsHandler.NEW_NAVIGATION_NOTIFICATION_ACTION":
                    // A null navigation payload is passed on as is; notifyNavigation checks for
                    // null itself.
                    NavigationNotification navigationNotification = (NavigationNotification) intent.getSerializableExtra("CONTENT");
                    notifyNavigation(context, navigationNotification);
                    break;
                case "com.pushnotifications.PushNotificationsHandler.NEW_MATCH_PERIOD_CHANGE_ACTION_V2":
                    PeriodChangeNotification periodChangeNotification = (PeriodChangeNotification) intent.getSerializableExtra("CONTENT");
                    Match period_changed_match = (Match) intent.getSerializableExtra("EXTRACONTENT");
                    // Period changes always ask for sound. The withSound mute window and the
                    // user's sound preference can still silence them.
                    notifyEventList(context, MatchUtils.generateMatchPeriodChangeNotificationEntity(context, periodChangeNotification, period_changed_match),
                            true, period_changed_match);
                    break;
                case "com.pushnotifications.PushNotificationsHandler.NEW_MATCH_LINEUPS_ANNOUNCE_ACTION":
                    Match matchLineups = (Match) intent.getSerializableExtra("CONTENT");
                    notifyEventList(context, MatchUtils.generateMatchLineupsNotificationEntity(context, matchLineups), true, matchLineups);
                    break;
                case "com.pushnotifications.PushNotificationsHandler.NEW_VIDEO_MATCH_NOTIFICATION_ACTION":
                    VideoNotification videoNotification = (VideoNotification) intent.getSerializableExtra("CONTENT");
                    Match videoMatch = (Match) intent.getSerializableExtra("EXTRACONTENT");
                    videoMatchNotify(context, videoNotification, videoMatch);
                    break;
                case "com.pushnotifications.PushNotificationsHandler.NEW_SYSTEM_EVENT_NOTIFICATION_ACTION_V2":
                    // A null system payload is skipped, so nothing is reported to analytics and no
                    // notification is posted.
                    SystemNotification systemNotification = (SystemNotification) intent.getSerializableExtra("CONTENT");
                    if (null != systemNotification) {
                        AnalyticsUtils.reportEventAnalytics("MATCH_NOTIFICATIONS_RECEIVED", "NEW_SYSTEM_EVENT_NOTIFICATION_ACTION",
                                "Title: " + systemNotification.getTitle() + " Description: " + systemNotification.getDescription());
                        systemNotify(context, systemNotification);
                    }
                    break;
                case "com.pushnotifications.PushNotificationsHandler.NEW_FORCED_LOGOUT_NOTIFICATION_ACTION":
                    notifyForceLogout(context);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Every posting path calls this after init. On O and later it registers CHANNEL_ID again, this
     * time with lights, a black light color and vibration, before returning the manager.
     */
    public static NotificationManager getNotificationManager(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_name);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(context.getString(R.string.app_name));
            channel.enableLights(true);
            channel.setLightColor(Color.BLACK);
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
        }
        return notificationManager;
    }

    /**
     * On O and later, creates the channel with an empty description. Before O it does nothing, and
     * a null manager is skipped.
     */
    public static void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_name);
            String description = "";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (null != notificationManager) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * The entity is stored first and then all stored entries for its match are shown together, so
     * repeated events for one match update a single notification instead of stacking many.
     */
    public static void notifyEventList(Context context, final NotificationStackEntity matchNotification, boolean allowSound,
                                       final Match match) {
        init(context);
        // The variant helper gets the entity and the caller's allowSound flag before any of the
        // steps below, and whatever it does is independent of them.
        PushNotificationsVariantHelper.notifySamsungRichNotification(context, matchNotification, match,
                matchNotification.getMatchEventGroup(), allowSound);
        NotificationManager notificationManager = getNotificationManager(context);
        // Title and text are left unset here and filled from the stored entries below. For
        // example, allowSound true during the mute window passes false, so no sound defaults are
        // set on the builder.
        NotificationCompat.Builder notificationBuilder = generateNotificationBuilder(context, null, null, withSound && allowSound);
        // Inserting before reading makes the list include this event. With the order reversed, the
        // first event of a match would read back an empty list.
        NotificationStackDBHelper.getInstance(context).insertMatchNotification(matchNotification);
        List<NotificationStackEntity> matchNotifications = NotificationStackDBHelper.getInstance(context).readMatchNotificationFromMatchID(matchNotification.getMatchId());
        // Build.VERSION.SDK holds the API level as a string. JELLY_BEAN is 16, so the inbox layout
        // is used only from that level on.
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
            if (null != matchNotifications && !matchNotifications.isEmpty()) {
                // With several stored entries, the first one read gives the title, text, ticker
                // and big title, and every entry adds one inbox line.
                if (matchNotifications.size() > 1) {
                    NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                    boolean first = true;
                    for (NotificationStackEntity item : matchNotifications) {
                        if (first) {
                            notificationBuilder.setContentTitle(item.getTitle()).setContentText(item.getDescription()).setTicker(item.getDescription());
                            inboxStyle.setBigContentTitle(item.getTitle());
                            inboxStyle.addLine(item.getDescription());
                            first = false;
                        } else {
                            inboxStyle.addLine(item.getDescription());
                        }
                    }
                    // The badge counts the entries after the first one. For example, three stored
                    // events show three lines and the number 2.
                    notificationBuilder.setNumber(matchNotifications.size() - 1);
                    notificationBuilder.setStyle(inboxStyle);
                } else {
                    // A single stored entry is shown from the incoming entity directly.
                    notificationBuilder.setContentTitle(matchNotification.getTitle()).setContentText(matchNotification.getDescription()).setTicker(matchNotification.getDescription());
                }
            }
        } else {
            notificationBuilder.setContentTitle(matchNotification.getTitle()).setContentText(matchNotification.getDescription()).setTicker(matchNotification.getDescription());
        }
        // On GAME_END the stored entries are deleted only after the content above was built. The
        // final notification still lists them, and any later event for that match ID starts a new
        // stack.
        if (null != matchNotification.getMatchEventGroup() && MatchEventType.GAME_END == matchNotification.getMatchEventGroup().getType())
            NotificationStackDBHelper.getInstance(context).deleteMatchIdEntries(matchNotification.getMatchId());
        if (withSound && allowSound) {
            // The sound preference defaults to true when it has never been set.
            if (context.getSharedPreferences("SHARED_PREFERENCES_NAME_KEY", Context.MODE_PRIVATE).getBoolean("SHARED_PREFERENCES_ACTIVATE_NOTIFICATIONS_SOUND", true)) {
                notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                // Cleared only when a sound was actually enabled, so match notifications in the
                // next TIME_TO_RESET_SOUND milliseconds post silently until the thread below sets
                // the flag again.
                withSound = false;
                // Mute further notifications for a short while to avoid a burst of sounds
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(TIME_TO_RESET_SOUND);
                            withSound = true;
                        } catch (InterruptedException e) {
                            Log.e(TAG, e.getMessage(), e);
                        }
                    }
                }.start();
            }
        }
        // Tapping opens SplashActivity with the match ID, the event group when there is one, and
        // the is_from_notification marker. CLEAR_TOP clears any activities above an existing
        // SplashActivity instance.
        Intent matchIntent = new Intent(context, SplashActivity.class);
        matchIntent.putExtra("MATCH_EXTRA_ID", matchNotification.getMatchId());
        if (null != matchNotification.getMatchEventGroup()) {
            matchIntent.putExtra("MATCH_EXTRA_EVENT_GROUP", matchNotification.getMatchEventGroup());
        }
        matchIntent.putExtra("is_from_notification", true);
        matchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Entities with priority 0 also ask for the lineups tab to be opened.
        if (0 == matchNotification.getPriority()) {
            matchIntent.putExtra("EXTRA_TAB_NAVIGATION_OPEN", MatchLineupsFragment.class);
        }
        // The request code and the notification ID are both the match ID's hash. Events for the
        // same match replace one notification and, through FLAG_UPDATE_CURRENT, refresh its intent
        // extras. Different matches get separate slots unless their hashes happen to be equal.
        PendingIntent matchPendingIntent = PendingIntent.getActivity(context, matchNotification.getMatchId().hashCode(), matchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        notificationBuilder.setContentIntent(matchPendingIntent);
        notificationManager.notify(matchNotification.getMatchId().hashCode(), notificationBuilder.build());
    }

    public static void videoMatchNotify(Context context, final VideoNotification notification, final Match match) {
        // The variant helper does all the work. Unlike the other paths, this one does not call
        // init first.
        PushNotificationsVariantHelper.notifyVideoMatch(context, notification, match);

    }

    /**
     * Posts a system notification that never sets sound defaults. Its tap intent carries the whole
     * SystemNotification to SplashActivity.
     */
    private static void systemNotify(Context context, SystemNotification systemNotification) {
        init(context);
        NotificationManager notificationManager = getNotificationManager(context);
        NotificationCompat.Builder notificationBuilder = generateNotificationBuilder(context, systemNotification.getTitle(), systemNotification.getDescription(), false);
        //Notification Intent
        Intent notificationIntent = new Intent(context, SplashActivity.class);
        notificationIntent.putExtra("NOTIFICATION_FROM_NOTIFICATION_SYSTEM", systemNotification);
        notificationIntent.putExtra("is_from_notification", true);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means a new system notification refreshes the
        // extras of the PendingIntent already held for SplashActivity.
        PendingIntent pi = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setContentIntent(pi);
        notificationManager.notify(LIVESOCCER_APP_SYSTEM_NOTIFICATION, notificationBuilder.build());
    }

    /**
     * When getNeedsI18N is true, the title and description are string resource names that are
     * resolved with the i18n params. Otherwise they are used as received.
     */
    public static void notifyNavigation(Context context, NavigationNotification notification) {
        init(context);
        if (null != notification) {
            NotificationManager notificationManager = getNotificationManager(context);
            String title = null;
            String description = null;
            if (!notification.getNeedsI18N()) {
                title = notification.getTitle();
            } else {
                title = generateNavigationLocalizedString(context, notification.getTitle(), notification.getI18nParams());
            }
            if (!notification.getNeedsI18N()) {
                description = notification.getDescription();
            } else {
                description = generateNavigationLocalizedString(context, notification.getDescription(), notification.getI18nParams());
            }
            // The notification is posted only when both strings exist. For example, a resource
            // name that isn't found makes generateNavigationLocalizedString return null, and then
            // nothing is shown.
            if (null != title && null != description) {
                NotificationCompat.Builder notificationBuilder = generateNotificationBuilder(context, title, description, false);
                Intent notificationIntent = new Intent(context, URLSchemeIntermediateActivity.class);
                // The destination is parsed into a URI and given to URLSchemeIntermediateActivity
                // as the intent data.
                notificationIntent.setData(Uri.parse(notification.getDestination()));
                PendingIntent pi = PendingIntent.getActivity(context, 0, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notificationBuilder.setContentIntent(pi);
                notificationManager.notify(LIVESOCCER_APP_NAVIGATION_NOTIFICATION, notificationBuilder.build());
                LIVESOCCER_APP_NAVIGATION_NOTIFICATION++;
            }
        }
    }

    public static void notifyUserInfoChanged(final Context context) {
        // The server login throws IOException, so it runs on its own thread, and a failure is only
        // logged.
        Thread serviceThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AsyncConfigService.getInstance(context).loginServiceOnServer();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
        serviceThread.start();
    }

    /**
     * Builds a cancelable dialog without a title from the popup layout, reports the open to
     * analytics, fills the title and loads the notification's content URL into the WebView. Any
     * exception while building or showing the dialog is only logged at debug level.
     */
    public static void showSystemNotificationPopup(final Activity context, final SystemNotification notification) {
        try {
            final Dialog dialog = new Dialog(context, R.style.Theme_Dialog_Soccerway);
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.notification_system_popup);
            AnalyticsUtils.reportEventAnalytics("MATCH_NOTIFICATIONS_OPENED", "NEW_SYSTEM_EVENT_NOTIFICATION_ACTION",
                    "Title: " + notification.getTitle() + " Description: " + notification.getDescription());
            TextView tvNotificationSystemTitle = dialog.findViewById(R.id.tvNotificationSystemTitle);
            tvNotificationSystemTitle.setText(notification.getTitle());
            WebView wbNotificationSystemContent = dialog.findViewById(R.id.wvNotificationSystem);
            wbNotificationSystemContent.getSettings().setJavaScriptEnabled(true);
            wbNotificationSystemContent.getSettings().setDomStorageEnabled(true);
            wbNotificationSystemContent.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return false;
                }
            });
            wbNotificationSystemContent.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            wbNotificationSystemContent.loadUrl(notification.getContentURL());
            wbNotificationSystemContent.setScrollContainer(true);
            Button dismissDialog = dialog.findViewById(R.id.btnNotificationSystemOk);
            dismissDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed only while it is showing, and a failure to dismiss
                    // is logged and ignored.
                    if (null != dialog && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (Exception ex) {
                            LogUtils.d(TAG, ex.getMessage());
                        }
                    }
                }
            });
            dialog.show();
        } catch (Exception ex) {
            LogUtils.d(TAG, ex.getMessage());
        }
    }

    public static void notifyForceLogout(Context context) {
        // The logout is forwarded only when the main activity is open; otherwise this method does
        // nothing.
        if (StackActivitiesController.isMainActivityOpened()) {
            Intent i = new Intent(context, StackActivitiesController.getClassName());
            i.setAction("com.pushnotifications.PushNotificationsHandler.NEW_FORCED_LOGOUT_NOTIFICATION_ACTION");
            // NEW_TASK is required to start an activity from a context that is not an Activity.
            // SINGLE_TOP lets an instance already on top receive the intent instead of a new one
            // being created.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(i);
        }
    }

    public static NotificationCompat.Builder generateNotificationBuilder(Context context, String title, String message, boolean allowSound) {
        // High priority, the app's small icon, and auto-cancel so that a tap removes the
        // notification.
        NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true);

        // A null title or message leaves that field unset, so callers such as notifyEventList can
        // fill it later.
        if (null != title) {
            notificationCompat.setContentTitle(title);
        }
        if (null != message) {
            notificationCompat.setContentText(message);
        }
        if (allowSound && null != notificationCompat) {
            // Sound, vibration and light defaults are set only when the caller allows sound and
            // the user's sound preference, which defaults to true, is on.
            if (context.getSharedPreferences("SHARED_PREFERENCES_NAME_KEY", Context.MODE_PRIVATE).getBoolean("SHARED_PREFERENCES_ACTIVATE_NOTIFICATIONS_SOUND", true)) {
                notificationCompat.setDefaults(Notification.DEFAULT_ALL);
            }
        }

        return notificationCompat;
    }

    /**
     * Player and team names are quoted, so a "$" or "\" in them is copied literally.
     */
    public static String generateDescriptionNotifTransfer(Context context, Transfer transfer) {
        // Each replaceFirst fills only the first occurrence of its placeholder, and the
        // placeholders contain no regex metacharacters, so they match literally. For example, a
        // pattern "_PLAYER_NAME _CONTENT_MESSAGE _DESTINATION_TEAM" with player "A" and team "B"
        // gives "A <description resource> B".
        return context.getResources().getString(R.string.transfer_notification_pattern).replaceFirst("_PLAYER_NAME", Matcher.quoteReplacement(transfer.getPerson().getName()))
                .replaceFirst("_CONTENT_MESSAGE", context.getResources().getString(R.string.transfer_notification_description))
                .replaceFirst("_DESTINATION_TEAM", Matcher.quoteReplacement(transfer.getDestinationTeam().getName()));
    }

    /**
     * Returns null for a null context or notification, and also for a type without a prefix/suffix
     * pair.
     */
    public static String generateCommentNotificationDescription(Context context, UserCommentReplyNotification notification) {
        if (null == context || null == notification)
            return null;
        String contentMessage = context.getResources().getString(R.string.comment_notification_description_pattern);
        // The topic is quoted so that it is copied literally. A null topic removes the
        // placeholder.
        if (null != notification.getTopic()) {
            contentMessage = contentMessage.replaceFirst("_CONTENT_MESSAGE", Matcher.quoteReplacement(notification.getTopic()));
        } else {
            contentMessage = contentMessage.replaceFirst("_CONTENT_MESSAGE", "");
        }
        // The notification type picks the matching prefix and suffix resources, each of which
        // replaces the first occurrence of its placeholder.
        switch (notification.getType()) {
            case TRANSFER:
                contentMessage = contentMessage.replaceFirst("_EXTRA_PREFIX_MESSAGE", context.getString(R.string.comment_notification_description_extra_prefix_transfer))
                        .replaceFirst("_EXTRA_SUFFIX_MESSAGE", context.getResources().getString(R.string.comment_notification_description_extra_suffix_transfer));
                break;
            case TEAM:
                contentMessage = contentMessage.replaceFirst("_EXTRA_PREFIX_MESSAGE", context.getString(R.string.comment_notification_description_extra_prefix_team))
                        .replaceFirst("_EXTRA_SUFFIX_MESSAGE", context.getResources().getString(R.string.comment_notification_description_extra_suffix_team));
                break;
            case MATCH:
                contentMessage = contentMessage.replaceFirst("_EXTRA_PREFIX_MESSAGE", context.getString(R.string.comment_notification_description_extra_prefix_match))
                        .replaceFirst("_EXTRA_SUFFIX_MESSAGE", context.getResources().getString(R.string.comment_notification_description_extra_suffix_match));
                break;
            case COMPETITION:
                contentMessage = contentMessage.replaceFirst("_EXTRA_PREFIX_MESSAGE", context.getString(R.string.comment_notification_description_extra_prefix_competition))
                        .replaceFirst("_EXTRA_SUFFIX_MESSAGE", context.getResources().getString(R.string.comment_notification_description_extra_suffix_competition));
                break;
            case NEWS:
                contentMessage = contentMessage.replaceFirst("_EXTRA_PREFIX_MESSAGE", context.getString(R.string.comment_notification_description_extra_prefix_news))
                        .replaceFirst("_EXTRA_SUFFIX_MESSAGE", context.getResources().getString(R.string.comment_notification_description_extra_suffix_news));
                break;
            default:
                return null;
        }
        return contentMessage;
    }

    /**
     * Looks up rawLocalizedKey as a string resource name in the app's package and replaces "{0}",
     * "{1}" and so on with the params in list order, using literal String.replace. For example,
     * "Goal by {0} at {1}" with ["X", "23'"] gives "Goal by X at 23'".
     */
    public static String generateNavigationLocalizedString(Context c, String rawLocalizedKey, List<String> params) {
        if (null == c || null == rawLocalizedKey) {
            return null;
        }
        try {
            // An unknown name gives identifier 0, and getString then throws. That exception is
            // caught below, so the method returns null.
            String localizedString = c.getString(c.getResources().getIdentifier(rawLocalizedKey, "string", c.getPackageName()));
            if (null != localizedString && null != params) {
                for (int i = 0; i < params.size(); i++) {
                    String key = "{" + i + "}";
                    String value = params.get(i);
                    if (localizedString.contains(key)) {
                        // A null param value for a key that is present makes replace throw
                        // NullPointerException, which is also caught below and turned into a null
                        // result.
                        localizedString = localizedString.replace(key, value);
                    }
                }
            }
            return localizedString;
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
        return null;
    }

}
