/*
 * Reports app usage to Firebase Analytics through the application's shared FirebaseAnalytics
 * instance. The event and timing methods pack their strings into a Bundle and log a SELECT_CONTENT
 * event. The screen methods turn classes into short names through mapClassesNames and set them as
 * the current screen. A static flag set by setAnalyticsEnabled is checked by the event, timing,
 * screen, onStart and onStop methods, while reportActivityStart and reportActivityStop do not
 * check it themselves. The string constants are the categories, actions and label prefixes that
 * callers pass in.
 */
package com.ixvarel.livesoccer.client.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvarel.livesoccer.client.LiveSoccerApplication;
import com.ixvarel.livesoccer.client.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsUtils {
    public static final String TAG = AnalyticsUtils.class.getSimpleName();

    private static final String CAMPAIGN_SOURCE = "&cs";
    private static final String CAMPAIGN_MEDIUM = "&cm";
    private static final String CAMPAIGN_NAME = "&cn";
    private static final String CAMPAIGN_KEYWORD = "&ck";

    /**
     * Maps simple class names to the screen names that get reported. Several classes share a name,
     * for example CupCalendarFragment and LeagueCalendarFragment both give CALENDAR. A class
     * missing from the map reports its own simple name. The double-brace initialiser builds an
     * anonymous HashMap subclass.
     */
    private static Map<String, String> mapClassesNames = new HashMap<String, String>() {{
        put("MixLeagueCupActivity", "Competition");
        put("CupActivity", "Competition");
        put("LeagueCompActivity", "Competition");

        put("MatchActivity", "Match");
        put("MatchNotificationActivity", "MatchNotification");

        put("TeamActivity", "Team");

        put("PersonDetailsActivity", "Person");

        put("OnBoardingActivity", "OnBoarding");


        put("CompetitionStatisticsFragment", "STATS");
        put("CompetitionTeamsFragment", "TEAMS");

        put("CupCalendarFragment", "CALENDAR");
        put("LeagueCalendarFragment", "CALENDAR");
        put("MixLeagueCupCalendarFragment", "CALENDAR");

        put("MixLeagueCupTableFragment", "CLASSIFICATION");
        put("LeagueTableFragment", "CLASSIFICATION");


        put("LeagueSummaryFragment", "SUMMARY");
        put("MixLeagueCupSummaryFragment", "SUMMARY");
        put("CupSummaryFragment", "SUMMARY");

        put("MatchDetailsFragment", "SUMMARY");
        put("MatchEventsFragment", "EVENTS");
        put("MatchLineupsFragment", "LINEUPS");
        put("MatchStatisticsFragment", "STATS");
        put("MatchVideosFragment", "VIDEOS");
        put("MatchH2HFragment", "H2H");


        put("TeamSummaryFragment", "SUMMARY");
        put("TeamSquadFragment", "SQUAD");
        put("TeamCalendarFragment", "CALENDAR");
        put("TeamNotificationsFragment", "CONFIGURE_ALERTS");

        put("PersonDetailsFragment", "SUMMARY");


        put("OnboardingWellcomeFragment", "WELCOME");
        put("OnboardingSelectTeamsFragment", "TEAMS");
        put("OnboardingSelectCompetitionsFragment", "COMPETITIONS");
        put("OnboardingNotificationsFragment", "WRAPUP");


        //Other screens
        put("NewsFragment", "NEWS");
    }};

    /**
     * Starts true, so reporting is on until setAnalyticsEnabled(false) is called.
     */
    private static boolean analyticsEnabled = true;

    /**
     * Generic event reporting function to simplify implementation. Report event as follows:
     * <p>
     * Event Category: button press
     * Event Action: button tap
     * Event Label: Play button for “Happy Sliders” game
     *
     * @param action    Event Action
     * @param category  Event Category
     * @param elementId Event Label
     */
    public static void reportEventAnalytics(String action, String category, String elementId) {
        if (isAnalyticsEnabled()) {
            try {
                // Only empty strings are replaced by "DEFAULT". Null category or label values pass
                // through and are put into the Bundle as null.
                if (category != null && category.length() == 0) {
                    category = AnalyticsUtils.EVENT_ACTION_DEFAULT;
                }

                if (elementId != null && elementId.length() == 0) {
                    elementId = AnalyticsUtils.EVENT_LABEL_DEFAULT;
                }

                //Format share content
                if (action.equals(CATEGORY_SHARE_CONTENT)) {
                    // Share events get prefixes: a category "LINK" and label "MAIL" become "Type:
                    // LINK" and "Network: MAIL".
                    category = "Type: "+ category;
                    elementId = "Network: "+ elementId;
                }

                // The action goes to CONTENT_TYPE, the category to ITEM_CATEGORY and the label to
                // ITEM_NAME, all under the SELECT_CONTENT event.
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, action);
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, elementId);

                LiveSoccerApplication.getLiveSoccerApplication().getmFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                LogUtils.d(TAG, "reportEventAnalytics: " + action + ", " + category + ", " + elementId);
            } catch (Exception e) {
                // Exceptions from the application lookup or logging are caught and only logged, so
                // a failed report does not throw to the caller.
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Generic event timming reporting function. Report event as follows:
     * <p>
     * Event Category: button press
     * Event Action: button tap
     * Event Label: Play button for “Happy Sliders” 3sec.
     *
     * @param category  Event Category
     * @param label     Event Label
     */
    public static void reportTimmingAnalytics(String category, String variable, String label, long miliseconds) {
        if (isAnalyticsEnabled()) {
            try {
                // Only variable and label get "DEFAULT" substitutes; an empty category is sent as
                // it is.
                if (variable != null && variable.length() == 0) {
                    variable = AnalyticsUtils.EVENT_ACTION_DEFAULT;
                }

                if (label != null && label.length() == 0) {
                    label = AnalyticsUtils.EVENT_LABEL_DEFAULT;
                }

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, label);
                bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, variable);
                // The duration is sent as a decimal string, so 3000 ms is stored as "3000" under
                // VALUE, and variable goes to ITEM_VARIANT.
                bundle.putString(FirebaseAnalytics.Param.VALUE, String.valueOf(miliseconds));

                LiveSoccerApplication.getLiveSoccerApplication().getmFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Method that reports navigation between different views
     */
    public static void reportNewScreen(Activity activity, Class classFrom, Class classTo) {
        if (isAnalyticsEnabled()) {
            try {
                // Both classes go through getClassName and are joined with a dot. TeamActivity
                // followed by TeamSummaryFragment is reported as "Team.SUMMARY".
                String classNameFrom = getClassName(classFrom);
                String classNameTo = getClassName(classTo);


                // The null argument leaves the screen class override unset.
                LiveSoccerApplication.getLiveSoccerApplication().getmFirebaseAnalytics().setCurrentScreen(activity, classNameFrom + "." + classNameTo, null);
                LogUtils.d(TAG, "reportNewScreen: " + classNameFrom + ", " + classTo);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Get class name to report analytics
     */
    private static String getClassName(Class classToAnalyse) {
        // Looks up the simple name in mapClassesNames: NewsFragment returns "NEWS", while an
        // unmapped NewsActivity returns "NewsActivity" itself. A failed lookup is logged and falls
        // back to the simple name.
        String classNameTo = null;
        try {
            classNameTo = mapClassesNames.get(classToAnalyse.getSimpleName());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        if (classNameTo == null) {
            return classToAnalyse.getSimpleName();
        }

        return classNameTo;
    }

    /**
     * Method to track start of any activity
     */
    public static void onStart(Activity context) {
        if (isAnalyticsEnabled()) {
            // A null activity is ignored, so nothing is reported or logged for it.
            if (context != null) {
                reportActivityStart(context);
                LogUtils.d(TAG, "onStart: " + context.getClass().getName());
            }
        }
    }

    /**
     * Method to track stop any activity
     */
    public static void onStop(Activity context) {
        if (isAnalyticsEnabled()) {
            if (context != null) {
                reportActivityStop(context);
                LogUtils.d(TAG, "onStop: " + context.getClass().getName());
            }
        }
    }

    /**
     * Sets the activity's mapped name as the current screen. MatchActivity, for example, becomes
     * "Match".
     */
    public static void reportActivityStart(Activity activity) {
        String packageName = getClassName(activity.getClass());

        LiveSoccerApplication.getLiveSoccerApplication().getmFirebaseAnalytics().setCurrentScreen(activity, packageName, null);
    }

    /**
     * Sets the same screen name as reportActivityStart, so stopping re-reports the screen rather
     * than clearing it.
     */
    public static void reportActivityStop(Activity activity) {
        String packageName = getClassName(activity.getClass());

        LiveSoccerApplication.getLiveSoccerApplication().getmFirebaseAnalytics().setCurrentScreen(activity, packageName, null);
    }

    /**
     * Replaces an empty category in reportEventAnalytics and an empty variable in
     * reportTimmingAnalytics.
     */
    public static final String EVENT_ACTION_DEFAULT = "DEFAULT";

    /**
     * Replaces an empty label in both event and timing reports.
     */
    public static final String EVENT_LABEL_DEFAULT = "DEFAULT";

    /**
     * Installation
     */
    public static final String INSTALLATION = "INSTALLATION";

    /**
     * Open match notifications
     */
    public static final String CATEGORY_NOTIFICATIONS_RECEIVED = "MATCH_NOTIFICATIONS_RECEIVED";
    public static final String CATEGORY_NOTIFICATIONS_OPENED = "MATCH_NOTIFICATIONS_OPENED";
    /**
     * Values ending in ": " are prefixes that callers complete with an id, e.g. "MatchId: "
     * followed by the match id.
     */
    public static final String EVENT_LABEL_NOTIFICATIONS_MATCHID = "MatchId: ";

    /**
     * Notification alert
     */
    public static final String CATEGORY_INTERNAL_NOTIFICATIONS_ALERT = "INTERNAL_NOTIFICATIONS_ALERT";
    /**
     * Action value sent with CATEGORY_INTERNAL_NOTIFICATIONS_ALERT.
     */
    public static final String EVENT_ACTION_INTERNAL_NOTIFICATION_ALERT = "MATCH_REMINDER";
    /**
     * Open match notifications
     */
    public static final String CATEGORY_INTERNAL_NOTIFICATIONS_OPENED = "INTERNAL_NOTIFICATIONS_OPENED";

    /**
     * Share our app
     */
    public static final String CATEGORY_SHARE_OUR_APP = "SHARE_OUR_APP";

    /**
     * Share comments
     */
    public static final String CATEGORY_SHARE_CONTENT = "SHARE_CONTENT";

    /**
     * Add comments
     */
    public static final String CATEGORY_POST_COMMENT = "POST_COMMENT";

    /**
     * Open competition
     */
    public static final String CATEGORY_COMPETITION_OPENED = "COMPETITION_OPENED";
    /**
     * Prefix that callers complete with the competition id.
     */
    public static final String EVENT_ACTION_COMPETITIONS_OPENED = "CompetitionId: ";

    /**
     * Open vtickets
     */
    public static final String CATEGORY_VTICKETS_OPEN = "VTICKETS";
    public static final String EVENT_ACTION_VTICKETS_OPEN_MATCHID = "MatchId: ";

    /**
     * Dashboard video
     */
    public static final String CATEGORY_HOME_VIDEO = "HOME_VIDEO";
    /**
     * Category separate from CATEGORY_HOME_VIDEO, paired with the SUCCESS and ERROR actions below
     * and with the Premium and Free user-type labels.
     */
    public static final String CATEGORY_HOME_VIDEO_CONTINUE = "HOME_CONTINUE";

    public static final String EVENT_ACTION_HOME_VIDEO_SUCCESS = "SUCCESS";
    public static final String EVENT_ACTION_HOME_VIDEO_FAILED = "ERROR";

    public static final String EVENT_LABEL_OPEN_VIDEO_PREMIUM = "User Type: Premium";
    public static final String EVENT_LABEL_OPEN_VIDEO_FREE = "User Type: Free";

    /**
     * Visualization video
     */
    public static final String CATEGORY_VISUALIZATION = "VISUALIZATION";
    /**
     * Actions sent with CATEGORY_VISUALIZATION. CATEGORY_VISUALIZATION_TIME is the category for
     * the matching timing reports.
     */
    public static final String EVENT_ACTION_VISUALIZATION_CLOSE = "CLOSE";
    public static final String EVENT_ACTION_VISUALIZATION_BLOCKED = "BLOCKED";
    public static final String EVENT_ACTION_VISUALIZATION_ERROR = "ERROR";
    public static final String EVENT_ACTION_VISUALIZATION_WEBVIEW = "WEBVIEW";
    public static final String EVENT_ACTION_VISUALIZATION_OPEN_WEB = "OPEN_WEB";
    public static final String EVENT_ACTION_VISUALIZATION_OPEN_AD = "OPEN_AD";
    public static final String EVENT_LABEL_VISUALIZATION_MATCHID = "MatchId: ";
    public static final String CATEGORY_VISUALIZATION_TIME = "VISUALIZATION_TIME";

    /**
     * Sliding menu
     */
    public static final String CATEGORY_NAVIGATION_DRAWER_MENU = "MENU";
    public static final String EVENT_ACTION_NAVIGATION_DRAWER_MENU_OPEN = "OPEN";

    /**
     * Upgrade app
     */
    public static final String CATEGORY_UPGRADE_APP = "UPGRADE";
    public static final String EVENT_ACTION_UPGRADE_FORCE = "FORCE";
    public static final String EVENT_ACTION_UPGRADE_SUGEST = "SUGEST";

    /**
     * Labels are plain strings, so the boolean is sent as "true" or "false".
     */
    public static final String EVENT_LABEL_UPGRADE_TRUE = "true";
    public static final String EVENT_LABEL_UPGRADE_FALSE = "false";

    /**
     * Open banner
     */
    public static final String CATEGORY_BANNER_OPEN = "BANNER_OPEN";
    /**
     * Area and id are both prefixes that callers complete with their own values.
     */
    public static final String EVENT_ACTION_BANNER_OPEN_AREA = "Area: ";
    public static final String EVENT_LABEL_BANNER_OPEN_ID = "ID: ";

    /**
     * Intention of subscribe
     */
    public static final String CATEGORY_SUBSCRIPTION_INTENTION = "SUBSCRIPTION_INTENTION";
    /**
     * A complete action value rather than a prefix; only the user label is completed by the
     * caller.
     */
    public static final String EVENT_ACTION_SUBSCRIPTION_INTENTION_PROVIDER = "Provider: GOOGLE";
    public static final String EVENT_LABEL_SUBSCRIPTION_INTENTION_USER = "User: ";

    /**
     * Subscription success
     */
    public static final String CATEGORY_SUBSCRIPTION_SUCCESS = "SUBSCRIPTION_SUCCESS";

    /**
     * Video open
     */
    public static final String CATEGORY_VIDEO_OPEN = "VIDEO_OPEN";
    /**
     * Prefix that callers complete with where the video was opened from.
     */
    public static final String EVENT_ACTION_VIDEO_OPEN_FROM = "From: ";

    /**
     * Video error
     */
    public static final String CATEGORY_VIDEO_ERROR = "VIDEO_ERROR";
    /**
     * A complete action value with fixed timeout text.
     */
    public static final String EVENT_ACTION_VIDEO_ERROR = "Error: Video timeout";

    /**
     * View comments user
     */
    public static final String CATEGORY_USER_COMMENTS_OPENED = "COMMENT_OPENED";

    /**
     * Read by each gated reporting method. Turning it off stops those methods but not direct calls
     * to reportActivityStart or reportActivityStop.
     */
    private static boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    public static void setAnalyticsEnabled(boolean enabled) {
        analyticsEnabled = enabled;
    }
}
