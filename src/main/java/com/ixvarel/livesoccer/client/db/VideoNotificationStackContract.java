/*
 * Defines a SQLite table for video notifications per match, with its column names and its create
 * and drop statements.
 */
package com.ixvarel.livesoccer.client.db;

import android.provider.BaseColumns;

public class VideoNotificationStackContract {

    public static abstract class VideoNotificationStackEntry implements BaseColumns {
        public static final String TABLE_NAME = "VideoNotificationStackEntry";
        public static final String COLUMN_NAME_MATCH_ID = "matchId";
        public static final String COLUMN_NAME_VIDEO_ID = "videoId";
        public static final String COLUMN_NAME_DESCRIPTION = "description";

        private static final String TEXT_TYPE = " TEXT";
        private static final String COMMA_SEP = ",";

        /**
         * videoId is UNIQUE, so each video can be stored only once; matchId is declared INTEGER
         * here, while the notification stack table stores its match id as TEXT.
         */
        public static final String SQL_CREATE_ENTRIES = "CREATE TABLE " + TABLE_NAME + " (" +
                _ID + " INTEGER PRIMARY KEY," +
                COLUMN_NAME_MATCH_ID + " INTEGER" + COMMA_SEP +
                COLUMN_NAME_VIDEO_ID + " INTEGER" + " UNIQUE" + COMMA_SEP +
                COLUMN_NAME_DESCRIPTION + TEXT_TYPE +
                " )";

        public static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;
    }
}
