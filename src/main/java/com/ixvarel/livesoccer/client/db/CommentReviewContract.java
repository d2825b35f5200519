/*
 * Defines the comment review table that CommentReviewDBHelper stores and reads: its name, its
 * column names, and the SQL to create and drop it, all built from the constants below.
 */
package com.ixvarel.livesoccer.client.db;

import android.provider.BaseColumns;

public class CommentReviewContract {


    /**
     * Inner class that defines the table contents.
     */
    public static abstract class CommentReviewEntry implements BaseColumns {
        public static final String TABLE_NAME = "CommentReviewEntry";
        public static final String COLUMN_NAME_COMMENT_ID = "commentID";
        public static final String COLUMN_NAME_TYPE_ID = "typeId";
        public static final String COLUMN_NAME_VALUE = "value";

        private static final String TEXT_TYPE = " TEXT";
        private static final String COMMA_SEP = ",";
        /**
         * The comment id column is UNIQUE, so the table holds at most one review per comment; the
         * type id and the value are INTEGER columns.
         */
        public static final String SQL_CREATE_ENTRIES = "CREATE TABLE " + CommentReviewEntry.TABLE_NAME + " (" + CommentReviewEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP + COLUMN_NAME_TYPE_ID + " INTEGER" + COMMA_SEP + COLUMN_NAME_COMMENT_ID + " VARCHAR UNIQUE"+ COMMA_SEP + COLUMN_NAME_VALUE + " INTEGER )";

        public static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + CommentReviewEntry.TABLE_NAME;
    }
}
