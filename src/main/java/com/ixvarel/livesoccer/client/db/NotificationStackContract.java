/*
 * Defines the single SQLite table that holds stacked match notifications: its name, its column
 * names and the SQL that creates and drops it. NotificationStackDBHelper runs these statements and
 * uses these column names in every insert, query and delete.
 */
package com.ixvarel.livesoccer.client.db;

import android.provider.BaseColumns;

public final class NotificationStackContract {

    public static abstract class NotificationStackEntry implements BaseColumns {
        public static final String TABLE_NAME = "NotificationStackEntry";
        public static final String COLUMN_NAME_MATCH_ID = "matchid";
        public static final String COLUMN_NAME_PRIORITY = "priority";
        public static final String COLUMN_NAME_MINUTE = "minute";
        public static final String COLUMN_NAME_MINUTE_EXTRA = "minutextra";
        public static final String COLUMN_NAME_RECEIVED_ORDER = "receivedorder";
        public static final String COLUMN_NAME_NOTIFICATION_TITLE = "title";
        public static final String COLUMN_NAME_NOTIFICATION_DESCRIPTION = "description";
        public static final String COLUMN_NAME_EVENT_ID = "eventID";

        private static final String TEXT_TYPE = " TEXT";
        private static final String COMMA_SEP = ",";

        /**
         * eventID is declared UNIQUE, so there is at most one row per event, and the helper
         * updates instead of inserting when an id is already stored. SQLite still accepts several
         * NULL values in a UNIQUE column.
         */
        public static final String SQL_CREATE_ENTRIES = "CREATE TABLE " + TABLE_NAME + " (" +
                _ID + " INTEGER PRIMARY KEY," +
                COLUMN_NAME_EVENT_ID + " VARCHAR UNIQUE" + COMMA_SEP +
                COLUMN_NAME_MATCH_ID + TEXT_TYPE + COMMA_SEP +
                COLUMN_NAME_PRIORITY + " INTEGER" + COMMA_SEP +
                COLUMN_NAME_MINUTE + " INTEGER" + COMMA_SEP +
                COLUMN_NAME_MINUTE_EXTRA + " INTEGER" + COMMA_SEP +
                COLUMN_NAME_RECEIVED_ORDER + " INTEGER" + COMMA_SEP +
                COLUMN_NAME_NOTIFICATION_TITLE + TEXT_TYPE + COMMA_SEP +
                COLUMN_NAME_NOTIFICATION_DESCRIPTION + TEXT_TYPE +
                " )";

        /**
         * Run on both upgrade and downgrade, just before the table is created again, so every
         * stored row is lost on any version change.
         */
        public static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;
    }
}
