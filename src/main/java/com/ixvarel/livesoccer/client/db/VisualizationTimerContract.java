/*
 * Defines the names and SQL for the visualization timer table. Each match id is stored once as
 * unique text, next to an integer time left and an integer insertion timestamp. The create and
 * drop statements are built from these same constants.
 */
package com.ixvarel.livesoccer.client.db;

import android.provider.BaseColumns;

public class VisualizationTimerContract {

    public VisualizationTimerContract() {
    }

    public static class VisualizationTimerEntry implements BaseColumns {

        public static String TABLE_NAME = "VisualizationTimerEntry";

        public static String COLUMN_NAME_MATCH_ID = "MatchID";

        public static String COLUMN_NAME_TIME_LEFT = "TimeLeft";

        public static String COLUMN_NAME_INSERTED_DATE = "InsertDate";
        private static final String COMMA_SEP = ",";

        // SQL statement to create the visualization timer table.
        public static final String SQL_CREATE_ENTRIES = "CREATE TABLE " + TABLE_NAME + " (" +
                _ID + " INTEGER PRIMARY KEY," +
                COLUMN_NAME_MATCH_ID + " VARCHAR UNIQUE" + COMMA_SEP +
                COLUMN_NAME_TIME_LEFT + " INTEGER" + COMMA_SEP +
                COLUMN_NAME_INSERTED_DATE + " INTEGER " +
                ")";


        /**
         * IF EXISTS lets this statement run even when the table was never created.
         */
        public static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

}
