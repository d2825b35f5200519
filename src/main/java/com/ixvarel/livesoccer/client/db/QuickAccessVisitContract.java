/*
 * Defines the SQLite table that counts visits per quick-access item, identified by a type text and
 * a type id, along with the create and drop statements that QuickAccessVisitDBHelper runs.
 */
package com.ixvarel.livesoccer.client.db;

import android.provider.BaseColumns;

public class QuickAccessVisitContract {

    public static abstract class QuickAccessVisitEntry implements BaseColumns {
        public static final String TABLE_NAME = "QuickAccessVisitEntry";
        public static final String COLUMN_NAME_TYPE = "type";
        public static final String COLUMN_NAME_TYPE_ID = "typeId";
        public static final String COLUMN_NAME_COUNTER = "counter";
        private static final String TEXT_TYPE = " TEXT";
        private static final String COMMA_SEP = ",";

        /**
         * typeId is UNIQUE across the whole table, not per type, so one id can be stored only once
         * whatever its type.
         */
        public static final String SQL_CREATE_ENTRIES = "CREATE TABLE " + TABLE_NAME + " (" +
                _ID + " INTEGER PRIMARY KEY," +
                COLUMN_NAME_TYPE + TEXT_TYPE + COMMA_SEP +
                COLUMN_NAME_TYPE_ID + " INTEGER UNIQUE" + COMMA_SEP +
                COLUMN_NAME_COUNTER + " INTEGER" +
                " )";

        public static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;
    }
}
