/*
 * Holds string keys for intent extras and saved flags, plus integer menu ids, for screens that put
 * and read the same values. A sender and a receiver must use the same constant, because the key is
 * the string value and not the field name. Several values differ from their field names, such as
 * LIST_NAVIGATION_ITEM_SELECTED and NOTIFICATION_EVENTID. The private constructor keeps the class
 * from being instantiated.
 */
package com.ixvarel.livesoccer.client.utils;

public class ConstantsSoccerWay {

    public static final String USER_COMMENT_REPLY_EXTRA_OBJ = "USER_COMMENT_REPLY_EXTRA_OBJ";

    public static final String SHARED_PREFERENCES_SHOWED_WHATS_NEW = "SHARED_PREFERENCES_SHOWED_WHATS_NEW";

    public static final String LOGIN_USERS_ACCOUNT = "LOGIN_USERS_ACCOUNT";

    public static final String START_FROM_SPLASH = "START_FROM_SPLASH";

    //Main screen
    public static final String MAIN_ACTIVITY_RESUME = "MAIN_ACTIVITY_RESUME";

    public static final String LIST_NAVIGATION_ITEM_SELECTED = "listNavigationItemSelected";

    /**
     * The three menu ids, 99, 98 and 100, are distinct from each other, so a handler can tell the
     * items apart by id.
     */
    public static final int MENU_CALENDAR_TODAY = 99;

    public static final int MENU_COMPETITION_FILTER = 98;

    public static final int MENU_MORE = 100;

    /**
     * The stored key is "EXTRA_TAB_NAVIGATION_OPEN", not the field name, so code that reads this
     * extra by a literal string must use that value.
     */
    public static final String TAB_NAVIGATION_CLASS_OPEN_DEFAULT = "EXTRA_TAB_NAVIGATION_OPEN";

    //Match screen
    public static final String MATCH_EXTRA_ID = "MATCH_EXTRA_ID";
    public static final String MATCH_EXTRA_EVENT_GROUP = "MATCH_EXTRA_EVENT_GROUP";

    //Team screen
    public static final String TEAM_EXTRA_ID = "TEAM_EXTRA_ID";

    public static final String TEAM_EXTRA_NOTIFICATION = "TEAM_EXTRA_NOTIFICATION";

    public static final String TEAM_EXTRA_NAME = "TEAM_EXTRA_NAME";

    //Person screen
    public static final String PERSON_ID_EXTRA = "PERSON_ID_EXTRA";
    public static final String PERSON_NAME_EXTRA = "PERSON_NAME_EXTRA";
    public static final String PERSON_IS_COACH = "PERSON_IS_COACH";

    // competition screen show activity
    public static final String COMPETITION_ANNOUNCE_OBJ = "COMPETITION_ANNOUNCE_OBJ";

    // Notification data
    public static final String NOTIFICATION_EVENTID = "notification_match_id";
    public static final String NOTIFICATION_FROMNOTIFICATION = "is_from_notification";

    public static final String NOTIFICATION_TYPE_ACTION = "NOTIFICATION_TYPE_ACTION";

    public static final String UPDATE_OBJ_EXTRA = "UPDATE_OBJ_EXTRA";


    private ConstantsSoccerWay() {

    }

    /**
     * Flag if app was started from notification system
     */
    public static final String NOTIFICATION_FROM_NOTIFICATION_SYSTEM = "NOTIFICATION_FROM_NOTIFICATION_SYSTEM";

    public static final String EXTRA_NOTIFICATION_FINAL_DEST_ACTIVITY_CLASS = "EXTRA_NOTIFICATION_FINAL_DEST_ACTIVITY_CLASS";

    public static final String NOTIFICATION_MATCH_REMINDER_OBJ = "NOTIFICATION_MATCH_REMINDER_OBJ";

}
