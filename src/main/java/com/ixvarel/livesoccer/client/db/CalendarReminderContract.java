/*
 * Defines the table of match reminders that CalendarReminderDBHelper creates, queries and drops:
 * its name, its column names, and the SQL to create and remove it. The nested entry class holds
 * only constants, and the create statement is built from them, so renaming a column constant
 * changes both the schema and every query that uses it.
 */
package com.ixvarel.livesoccer.client.db;

import android.provider.BaseColumns;

public class CalendarReminderContract {


    /**
     * Inner class that defines the table contents.
     */
    public static abstract class CalendarReminderEntry implements BaseColumns {
        public static final String TABLE_NAME = "CalendarRemindersEntry";
        public static final String ID = "_id";
        public static final String CALENDAR_EVENT_ID = "EVENT_ID";
        public static final String MATCH_ID = "MATCH_ID";
        public static final String MATCH_TEAM_A = "MATCH_TEAM_A";
        public static final String MATCH_TEAM_B = "MATCH_TEAM_B";
        public static final String DATE_MATCH = "DATE_MATCH";


        private static final String TEXT_TYPE = " TEXT";
        private static final String COMMA_SEP = ",";
        /**
         * Both the calendar event id and the match id columns are UNIQUE, so SQLite rejects a
         * second row that repeats either value; the team and date columns are plain TEXT, which
         * means dates sort as strings.
         */
        public static final String SQL_CREATE_ENTRIES = "CREATE TABLE " + CalendarReminderEntry.TABLE_NAME + " (" + CalendarReminderEntry.ID + " INTEGER PRIMARY KEY" + COMMA_SEP + CalendarReminderEntry.CALENDAR_EVENT_ID + " VARCHAR UNIQUE" + COMMA_SEP
                + CalendarReminderEntry.MATCH_ID + " VARCHAR UNIQUE" +  COMMA_SEP + CalendarReminderEntry.MATCH_TEAM_A + TEXT_TYPE + COMMA_SEP + CalendarReminderEntry.MATCH_TEAM_B + TEXT_TYPE + COMMA_SEP + CalendarReminderEntry.DATE_MATCH + TEXT_TYPE + " )";

        public static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + CalendarReminderEntry.TABLE_NAME;
    }
}
