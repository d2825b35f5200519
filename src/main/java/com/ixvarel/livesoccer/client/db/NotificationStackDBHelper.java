/*
 * Stores and reads per-match notification entries in a local SQLite database through one shared
 * helper instance. insertMatchNotification upserts an entity keyed by its event id, and uses
 * isEventIdExists to choose between insert and update. readMatchNotificationFromMatchID returns at
 * most six rows of a match, ranked by priority, minute, extra minute and received order.
 * deleteMatchIdEntries clears a match. Each public method catches exceptions and only logs them,
 * so a failure shows up as no change or a null or false result rather than a thrown error.
 */
package com.ixvarel.livesoccer.client.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NotificationStackDBHelper extends SQLiteOpenHelper {
    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 4;
    public static final String DATABASE_NAME = "NotificationStack.db";
    /**
     * Passed as the LIMIT argument of the query, which Android's query API takes as a string; it
     * caps the rows read per match at six.
     */
    public static final String LIMIT_STACK = "6";

    private static final String TAG = NotificationStackDBHelper.class.getSimpleName();

    /**
     * Once created, this instance stays for the life of the process, so every caller of
     * getInstance shares one helper and one open database.
     */
    private static NotificationStackDBHelper mInstance = null;

    /**
     * Creates the helper on the first call; later calls ignore the context argument and return the
     * same instance.
     */
    public static NotificationStackDBHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NotificationStackDBHelper(context);
        }
        return mInstance;
    }


    private NotificationStackDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(NotificationStackContract.NotificationStackEntry.SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The upgrade policy is to simply discard the data and start over
        db.execSQL(NotificationStackContract.NotificationStackEntry.SQL_DELETE_ENTRIES);
        // Creating the table right after dropping it leaves an empty table with the current
        // columns, so later queries on those columns do not fail.
        onCreate(db);
    }

    /**
     * Treats a database file with a higher version than DATABASE_VERSION like an upgrade, drop and
     * recreate, instead of SQLiteOpenHelper's default, which throws on downgrade.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Insert a new item in the Stack
     *
     * @param messageEntity
     */
    public void insertMatchNotification(NotificationStackEntity messageEntity) {
        try {
            // An entity without a match id is ignored, because reads and deletes select rows only
            // by match id.
            if (messageEntity != null && messageEntity.getMatchId() != null) {
                SQLiteDatabase db = this.getWritableDatabase();

                // Create a new map of values, where column names are the keys
                ContentValues values = new ContentValues();
                values.put(NotificationStackContract.NotificationStackEntry.COLUMN_NAME_MATCH_ID, messageEntity.getMatchId());
                values.put(NotificationStackContract.NotificationStackEntry.COLUMN_NAME_EVENT_ID, messageEntity.getEventId());
                values.put(NotificationStackContract.NotificationStackEntry.COLUMN_NAME_PRIORITY, messageEntity.getPriority());
                values.put(NotificationStackContract.NotificationStackEntry.COLUMN_NAME_MINUTE, messageEntity.getMinute());
                values.put(NotificationStackContract.NotificationStackEntry.COLUMN_NAME_MINUTE_EXTRA, messageEntity.getMinuteExtra());
                values.put(NotificationStackContract.NotificationStackEntry.COLUMN_NAME_RECEIVED_ORDER, messageEntity.getReceivedOrder());
                values.put(NotificationStackContract.NotificationStackEntry.COLUMN_NAME_NOTIFICATION_TITLE, messageEntity.getTitle());
                values.put(NotificationStackContract.NotificationStackEntry.COLUMN_NAME_NOTIFICATION_DESCRIPTION, messageEntity.getDescription());

                // Upsert by event id: a new id is inserted, while a stored one has all its columns
                // overwritten with the new values. A null event id makes isEventIdExists return
                // false, so such an entity is always inserted as a new row. Example: inserting
                // event "E1" twice leaves one row holding the second call's title and description.
                if (!isEventIdExists(messageEntity.getEventId())) {
                    db.insert(NotificationStackContract.NotificationStackEntry.TABLE_NAME, "null", values);
                } else {
                    db.update(NotificationStackContract.NotificationStackEntry.TABLE_NAME,
                            values,
                            NotificationStackContract.NotificationStackEntry.COLUMN_NAME_EVENT_ID + " = ?",
                            new String[]{String.valueOf(messageEntity.getEventId())});
                }
            }
        } catch (Exception ex) {
            // Errors, including a failure to open the database, are only logged; the caller gets
            // no sign that nothing was written.
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Returns true only if a row with exactly this event id exists; a null id, no match or a query
     * error all give false. The query fetches full rows in the stack's sort order, but the method
     * only checks whether the cursor has a first row. Because eventID is unique, at most one row
     * can match.
     */
    public boolean isEventIdExists(String eventId) {
        boolean isExists = false;
        if (eventId != null) {

            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.query(
                        NotificationStackContract.NotificationStackEntry.TABLE_NAME,     // The table to query
                        new String[]{
                                NotificationStackContract.NotificationStackEntry._ID,
                                NotificationStackContract.NotificationStackEntry.COLUMN_NAME_EVENT_ID,
                                NotificationStackContract.NotificationStackEntry.COLUMN_NAME_MATCH_ID,
                                NotificationStackContract.NotificationStackEntry.COLUMN_NAME_PRIORITY,
                                NotificationStackContract.NotificationStackEntry.COLUMN_NAME_MINUTE,
                                NotificationStackContract.NotificationStackEntry.COLUMN_NAME_MINUTE_EXTRA,
                                NotificationStackContract.NotificationStackEntry.COLUMN_NAME_RECEIVED_ORDER,
                                NotificationStackContract.NotificationStackEntry.COLUMN_NAME_NOTIFICATION_TITLE,
                                NotificationStackContract.NotificationStackEntry.COLUMN_NAME_NOTIFICATION_DESCRIPTION,
                        },                         // The columns to return
                        NotificationStackContract.NotificationStackEntry.COLUMN_NAME_EVENT_ID + " = ?",       // The columns for the WHERE clause
                        new String[]{eventId},               // The values for the WHERE clause
                        null,                                // don't group the rows
                        null,                                // don't filter by row groups
                        NotificationStackContract.NotificationStackEntry.COLUMN_NAME_MATCH_ID + " DESC, " +
                                NotificationStackContract.NotificationStackEntry.COLUMN_NAME_PRIORITY + " DESC, " +
                                NotificationStackContract.NotificationStackEntry.COLUMN_NAME_MINUTE + " DESC, " +
                                NotificationStackContract.NotificationStackEntry.COLUMN_NAME_MINUTE_EXTRA + " DESC, " +
                                NotificationStackContract.NotificationStackEntry.COLUMN_NAME_RECEIVED_ORDER + " DESC"                                 // The sort order
                );

                if (cursor.moveToFirst()) {
                    isExists = true;
                }
                cursor.close();
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage(), ex);
            }
        }

        return isExists;
    }

    /**
     * Returns up to LIMIT_STACK entries for the match, highest ranked first. It returns null,
     * never an empty list, when matchId is null, no row matches or an error occurs. Sorting on
     * match id has no effect because every selected row has the same match id. Priority decides
     * first, so a later phase outranks a higher minute in an earlier phase. Example: rows
     * (priority 5, minute 60), (2, 40) and (5, 80) come back in the order 80, 60, 40.
     */
    public List<NotificationStackEntity> readMatchNotificationFromMatchID(String matchId) {
        try {
            if (matchId != null) {
                SQLiteDatabase db = this.getReadableDatabase();

                // SQLite orders NULL below any value, so rows stored with a null priority or
                // minute come last in this descending order and are the first ones the limit cuts.
                Cursor cursor = db.query(
                        NotificationStackContract.NotificationStackEntry.TABLE_NAME,     // The table to query
                        new String[]{
                                NotificationStackContract.NotificationStackEntry._ID,
                                NotificationStackContract.NotificationStackEntry.COLUMN_NAME_EVENT_ID,
                                NotificationStackContract.NotificationStackEntry.COLUMN_NAME_MATCH_ID,
                                NotificationStackContract.NotificationStackEntry.COLUMN_NAME_PRIORITY,
                                NotificationStackContract.NotificationStackEntry.COLUMN_NAME_MINUTE,
                                NotificationStackContract.NotificationStackEntry.COLUMN_NAME_MINUTE_EXTRA,
                                NotificationStackContract.NotificationStackEntry.COLUMN_NAME_RECEIVED_ORDER,
                                NotificationStackContract.NotificationStackEntry.COLUMN_NAME_NOTIFICATION_TITLE,
                                NotificationStackContract.NotificationStackEntry.COLUMN_NAME_NOTIFICATION_DESCRIPTION,
                        },                         // The columns to return
                        NotificationStackContract.NotificationStackEntry.COLUMN_NAME_MATCH_ID + " = ?",       // The columns for the WHERE clause
                        new String[]{matchId},               // The values for the WHERE clause
                        null,                                // don't group the rows
                        null,                                // don't filter by row groups
                        NotificationStackContract.NotificationStackEntry.COLUMN_NAME_MATCH_ID + " DESC, " +
                                NotificationStackContract.NotificationStackEntry.COLUMN_NAME_PRIORITY + " DESC, " +
                                NotificationStackContract.NotificationStackEntry.COLUMN_NAME_MINUTE + " DESC, " +
                                NotificationStackContract.NotificationStackEntry.COLUMN_NAME_MINUTE_EXTRA + " DESC, " +
                                NotificationStackContract.NotificationStackEntry.COLUMN_NAME_RECEIVED_ORDER + " DESC",                                 // The sort order
                        LIMIT_STACK
                );
                List<NotificationStackEntity> notificationStackEntities = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    // Column indexes are looked up once before the loop, because every row has the
                    // same projection.
                    int columnIndexMatchID = cursor.getColumnIndex(NotificationStackContract.NotificationStackEntry.COLUMN_NAME_MATCH_ID);
                    int columnIndexDescription = cursor.getColumnIndex(NotificationStackContract.NotificationStackEntry.COLUMN_NAME_NOTIFICATION_DESCRIPTION);
                    int columnIndexTitle = cursor.getColumnIndex(NotificationStackContract.NotificationStackEntry.COLUMN_NAME_NOTIFICATION_TITLE);
                    int columnIndexPriority = cursor.getColumnIndex(NotificationStackContract.NotificationStackEntry.COLUMN_NAME_PRIORITY);

                    do {
                        if (cursor.getString(columnIndexMatchID).equalsIgnoreCase(matchId)) {
                            // The entities built here hold only priority, match id, title and
                            // description; their minute is 1000 and their event id is null, so
                            // inserting one again would add a new row rather than update the
                            // stored one.
                            notificationStackEntities.add(
                                    new NotificationStackEntity(
                                            cursor.getInt(columnIndexPriority),
                                            cursor.getString(columnIndexMatchID),
                                            cursor.getString(columnIndexTitle),
                                            cursor.getString(columnIndexDescription))
                            );

                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                    return notificationStackEntities;
                } else {
                    cursor.close();
                    // Null here means the match has no stored notifications, so callers must check
                    // for null rather than for an empty list.
                    return null;
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Delete all entries having the matchId provided
     *
     * @param matchId
     */
    public void deleteMatchIdEntries(String matchId) {
        // Removes the rows whose match id matches through LIKE. In SQLite, LIKE compares ASCII
        // letters without regard to case and treats % and _ in matchId as wildcards. A null
        // matchId deletes nothing.
        if (matchId != null) {
            try {
                SQLiteDatabase db = this.getWritableDatabase();

                String selection = NotificationStackContract.NotificationStackEntry.COLUMN_NAME_MATCH_ID + " LIKE ?";
                String[] selectionArgs = {matchId};

                db.delete(NotificationStackContract.NotificationStackEntry.TABLE_NAME, selection, selectionArgs);
            } catch (Exception ex) {
                // A failed delete is logged and the rows are left in place.
                Log.e(TAG, ex.getMessage(), ex);
            }
        }
    }

}
