/*
 * Keeps match reminders in a local SQLite file with one table built from CalendarReminderContract,
 * and reads rows back as MatchReminder objects. getInstance hands out one shared helper. The
 * framework calls onCreate when the file first opens and onUpgrade or onDowngrade when the version
 * changes; both of those drop and rebuild the table. insertMatchReminder first asks
 * isCalendarEventIdExists to choose between insert and update. The lookups by event id or match id
 * return one reminder or null, and getMapMatchReminders returns every row. The insert, query and
 * delete methods catch and log exceptions instead of throwing.
 */
package com.ixvarel.livesoccer.client.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CalendarReminderDBHelper extends SQLiteOpenHelper {

    public static final String TAG = CalendarReminderDBHelper.class.getSimpleName();

    /**
     * Set once, by the first getInstance call, and kept for the life of the process; the context
     * from that first call is the one the helper keeps.
     */
    private static CalendarReminderDBHelper mInstance = null;
    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "CalendarReminder.db";

    /**
     * Returns the shared helper and builds it only when none exists yet, so the context argument
     * of any later call has no effect.
     */
    public static CalendarReminderDBHelper getInstance(Context context){
        if(mInstance == null){
            mInstance = new CalendarReminderDBHelper(context);
        }
        return mInstance;
    }

    /**
     * Private so that callers go through getInstance; SQLiteOpenHelper opens the file later, on
     * the first getReadableDatabase or getWritableDatabase call.
     */
    private CalendarReminderDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file has no schema yet, and creates the single reminders table.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CalendarReminderContract.CalendarReminderEntry.SQL_CREATE_ENTRIES);
    }
    /**
     * Any version change drops the table and recreates it from the current contract, so every
     * stored reminder is lost and no rows are carried over.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Discard the data and start over
        db.execSQL(CalendarReminderContract.CalendarReminderEntry.SQL_DELETE_ENTRIES);
        onCreate(db);
    }
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Handles a downgrade exactly like an upgrade, so lowering DATABASE_VERSION wipes the
        // table instead of ending in the exception that SQLiteOpenHelper throws by default on a
        // downgrade.
        onUpgrade(db, oldVersion, newVersion);
    }


    /**
     * Upserts a reminder keyed by its calendar event id, and ignores a null argument. Example:
     * saving event "e1" for match "m1" inserts a row, and saving "e1" again with a new date
     * overwrites all five columns of that row. Because MATCH_ID is also UNIQUE, saving a new event
     * id with a match id that another row already holds breaks the constraint, and no row is
     * stored.
     */
    public void insertMatchReminder(MatchReminder matchReminder){
        if(matchReminder != null) {
            try {
                // Gets the data repository in write mode
                SQLiteDatabase db = getWritableDatabase();

                // Create a new map of values, where column names are the keys
                ContentValues values = new ContentValues();
                values.put(CalendarReminderContract.CalendarReminderEntry.CALENDAR_EVENT_ID, matchReminder.getCalendarEventId());
                values.put(CalendarReminderContract.CalendarReminderEntry.MATCH_ID, matchReminder.getMatchId());
                values.put(CalendarReminderContract.CalendarReminderEntry.MATCH_TEAM_A, matchReminder.getTeamA());
                values.put(CalendarReminderContract.CalendarReminderEntry.MATCH_TEAM_B, matchReminder.getTeamB());
                values.put(CalendarReminderContract.CalendarReminderEntry.DATE_MATCH, matchReminder.getDate());

                // The existence check is a separate query made before the write. The "null" passed
                // to insert is a column-name hack that only applies to an empty ContentValues,
                // which never happens here because all five columns are always put.
                if(!isCalendarEventIdExists(matchReminder.getCalendarEventId())){
                    // Insert the new row
                    db.insert(
                            CalendarReminderContract.CalendarReminderEntry.TABLE_NAME,
                            "null",
                            values);
                }
                else{
                    // Targets the row by event id; since that column is UNIQUE, at most one row
                    // changes, and its match id is rewritten along with the other columns.
                    String where = CalendarReminderContract.CalendarReminderEntry.CALENDAR_EVENT_ID + " = ?";
                    db.update(CalendarReminderContract.CalendarReminderEntry.TABLE_NAME, values, where, new String[] {matchReminder.getCalendarEventId()});
                }
            }
            catch(Exception e){
                // Any failure, including one while opening the database, is only logged, so the
                // caller gets no sign that the reminder was not saved.
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }


    /**
     * Returns true when at least one row has this event id. A null id returns false without a
     * query, and so does a failed query, which makes insertMatchReminder treat an unreadable table
     * as "absent" and try an insert.
     */
    public boolean isCalendarEventIdExists(String calendarEventId){
        if(calendarEventId != null) {
            String[] projection = {
                    CalendarReminderContract.CalendarReminderEntry.ID,
                    CalendarReminderContract.CalendarReminderEntry.CALENDAR_EVENT_ID,
                    CalendarReminderContract.CalendarReminderEntry.MATCH_ID,
                    CalendarReminderContract.CalendarReminderEntry.MATCH_TEAM_A,
                    CalendarReminderContract.CalendarReminderEntry.MATCH_TEAM_B,
                    CalendarReminderContract.CalendarReminderEntry.DATE_MATCH
            };


            String selection = CalendarReminderContract.CalendarReminderEntry.CALENDAR_EVENT_ID + " = ?";
            String[] selectionArgs = {calendarEventId};

            // How you want the results sorted in the resulting Cursor
            String sortOrder =
                    CalendarReminderContract.CalendarReminderEntry.CALENDAR_EVENT_ID + " DESC";

            // Declared outside the try so that the finally block can close the cursor on every
            // return path, including the early returns inside the try.
            Cursor cursor = null;
            try {
                SQLiteDatabase db = this.getReadableDatabase();

                cursor = db.query(
                        CalendarReminderContract.CalendarReminderEntry.TABLE_NAME,   // The table to query
                        projection,             // The array of columns to return (pass null to get all)
                        selection,              // The columns for the WHERE clause
                        selectionArgs,          // The values for the WHERE clause
                        null,                   // don't group the rows
                        null,                   // don't filter by row groups
                        sortOrder               // The sort order
                );

                // The cursor is closed in the finally block.
                if(!cursor.moveToFirst()){
                    return false;
                }

                return true;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                // A query error gives the same false as "not found", so callers cannot tell the
                // two apart.
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }


    /**
     * Same check as isCalendarEventIdExists, but on the UNIQUE match id column; a null id or a
     * failed query returns false.
     */
    public boolean isMatchIdExists(String matchId){
        if(matchId != null) {
            String[] projection = {
                    CalendarReminderContract.CalendarReminderEntry.ID,
                    CalendarReminderContract.CalendarReminderEntry.CALENDAR_EVENT_ID,
                    CalendarReminderContract.CalendarReminderEntry.MATCH_ID,
                    CalendarReminderContract.CalendarReminderEntry.MATCH_TEAM_A,
                    CalendarReminderContract.CalendarReminderEntry.MATCH_TEAM_B,
                    CalendarReminderContract.CalendarReminderEntry.DATE_MATCH
            };


            String selection = CalendarReminderContract.CalendarReminderEntry.MATCH_ID + " = ?";
            String[] selectionArgs = {matchId};

            // How you want the results sorted in the resulting Cursor
            String sortOrder =
                    CalendarReminderContract.CalendarReminderEntry.MATCH_ID + " DESC";

            Cursor cursor = null;
            try {
                SQLiteDatabase db = this.getReadableDatabase();

                cursor = db.query(
                        CalendarReminderContract.CalendarReminderEntry.TABLE_NAME,   // The table to query
                        projection,             // The array of columns to return (pass null to get all)
                        selection,              // The columns for the WHERE clause
                        selectionArgs,          // The values for the WHERE clause
                        null,                   // don't group the rows
                        null,                   // don't filter by row groups
                        sortOrder               // The sort order
                );

                if(!cursor.moveToFirst()){
                    return false;
                }

                return true;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }


    /**
     * Returns the reminder stored for this event id, or null when the id is null, no row matches,
     * the query fails or the object cannot be built. The limit of one row and the descending date
     * order would pick the latest date string if several rows matched, although the UNIQUE event
     * id column allows only one.
     */
    public MatchReminder getMatchReminderByEventId(String calendarEventId){
        if(calendarEventId!= null) {
            String[] projection = {
                    CalendarReminderContract.CalendarReminderEntry.ID,
                    CalendarReminderContract.CalendarReminderEntry.CALENDAR_EVENT_ID,
                    CalendarReminderContract.CalendarReminderEntry.MATCH_ID,
                    CalendarReminderContract.CalendarReminderEntry.MATCH_TEAM_A,
                    CalendarReminderContract.CalendarReminderEntry.MATCH_TEAM_B,
                    CalendarReminderContract.CalendarReminderEntry.DATE_MATCH
            };


            String selection = CalendarReminderContract.CalendarReminderEntry.CALENDAR_EVENT_ID + " = ?";
            String[] selectionArgs = {calendarEventId};

            // How you want the results sorted in the resulting Cursor
            String sortOrder =
                    CalendarReminderContract.CalendarReminderEntry.DATE_MATCH + " DESC";

            // SQLiteDatabase.query takes the row limit as a string, which it places in the LIMIT
            // clause.
            String limit = "1";
            Cursor cursor = null;
            try {
                SQLiteDatabase db = this.getReadableDatabase();

                cursor = db.query(
                        CalendarReminderContract.CalendarReminderEntry.TABLE_NAME,   // The table to query
                        projection,             // The array of columns to return (pass null to get all)
                        selection,              // The columns for the WHERE clause
                        selectionArgs,          // The values for the WHERE clause
                        null,                   // don't group the rows
                        null,                   // don't filter by row groups
                        sortOrder,               // The sort order
                        limit
                );

                if (!cursor.moveToFirst()) {
                    return null;
                }

                // Column positions are looked up by name, so the order of the projection array can
                // change without breaking the reads below.
                int calendarEventIdIndex = cursor.getColumnIndex(CalendarReminderContract.CalendarReminderEntry.CALENDAR_EVENT_ID);
                int matchIdIndex = cursor.getColumnIndex(CalendarReminderContract.CalendarReminderEntry.MATCH_ID);
                int teamAIndex = cursor.getColumnIndex(CalendarReminderContract.CalendarReminderEntry.MATCH_TEAM_A);
                int teamBIndex = cursor.getColumnIndex(CalendarReminderContract.CalendarReminderEntry.MATCH_TEAM_B);
                int dateMatchIndex = cursor.getColumnIndex(CalendarReminderContract.CalendarReminderEntry.DATE_MATCH);

                MatchReminder matchReminder = null;
                try {
                    // The constructor takes the match id first and the calendar event id second,
                    // which is not the order of the table columns; keep this order when editing.
                    matchReminder = new MatchReminder(
                            cursor.getString(matchIdIndex),
                            cursor.getString(calendarEventIdIndex),
                            cursor.getString(teamAIndex),
                            cursor.getString(teamBIndex),
                            cursor.getString(dateMatchIndex));
                } catch (Exception e) {
                    // If building the object fails, matchReminder stays null and is returned as
                    // null, while the cursor is still closed by the outer finally.
                    Log.e(TAG, e.getMessage(), e);
                }

                return matchReminder;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Does the same as getMatchReminderByEventId, but selects on the match id column; it returns
     * null for a null id, an empty result or any error.
     */
    public MatchReminder getMatchReminderByMatchId(String matchId){
        if(matchId != null) {
            String[] projection = {
                    CalendarReminderContract.CalendarReminderEntry.ID,
                    CalendarReminderContract.CalendarReminderEntry.CALENDAR_EVENT_ID,
                    CalendarReminderContract.CalendarReminderEntry.MATCH_ID,
                    CalendarReminderContract.CalendarReminderEntry.MATCH_TEAM_A,
                    CalendarReminderContract.CalendarReminderEntry.MATCH_TEAM_B,
                    CalendarReminderContract.CalendarReminderEntry.DATE_MATCH
            };


            String selection = CalendarReminderContract.CalendarReminderEntry.MATCH_ID + " = ?";
            String[] selectionArgs = {matchId};

            // How you want the results sorted in the resulting Cursor
            String sortOrder =
                    CalendarReminderContract.CalendarReminderEntry.DATE_MATCH + " DESC";

            String limit = "1";
            Cursor cursor = null;
            try {
                SQLiteDatabase db = this.getReadableDatabase();

                cursor = db.query(
                        CalendarReminderContract.CalendarReminderEntry.TABLE_NAME,   // The table to query
                        projection,             // The array of columns to return (pass null to get all)
                        selection,              // The columns for the WHERE clause
                        selectionArgs,          // The values for the WHERE clause
                        null,                   // don't group the rows
                        null,                   // don't filter by row groups
                        sortOrder,               // The sort order
                        limit
                );

                if (!cursor.moveToFirst()) {
                    return null;
                }

                int calendarEventIdIndex = cursor.getColumnIndex(CalendarReminderContract.CalendarReminderEntry.CALENDAR_EVENT_ID);
                int matchIdIndex = cursor.getColumnIndex(CalendarReminderContract.CalendarReminderEntry.MATCH_ID);
                int teamAIndex = cursor.getColumnIndex(CalendarReminderContract.CalendarReminderEntry.MATCH_TEAM_A);
                int teamBIndex = cursor.getColumnIndex(CalendarReminderContract.CalendarReminderEntry.MATCH_TEAM_B);
                int dateMatchIndex = cursor.getColumnIndex(CalendarReminderContract.CalendarReminderEntry.DATE_MATCH);

                MatchReminder matchReminder = null;
                try {
                    matchReminder = new MatchReminder(
                            cursor.getString(matchIdIndex),
                            cursor.getString(calendarEventIdIndex),
                            cursor.getString(teamAIndex),
                            cursor.getString(teamBIndex),
                            cursor.getString(dateMatchIndex));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }

                return matchReminder;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Reads every row into a map keyed by match id. The query sorts by date ascending, but a
     * HashMap keeps no order. Example: rows (e1, m1) and (e2, m2) yield {m1: reminder1, m2:
     * reminder2}. An empty table or a query error returns an empty map, never null.
     */
    public Map<String, MatchReminder> getMapMatchReminders(){
        Map<String,MatchReminder> tMapMatchReminders = new HashMap<String, MatchReminder>();
        Cursor cursor = null;

        try {
            SQLiteDatabase db = this.getReadableDatabase();

            String[] projection = {
                    CalendarReminderContract.CalendarReminderEntry.ID,
                    CalendarReminderContract.CalendarReminderEntry.CALENDAR_EVENT_ID,
                    CalendarReminderContract.CalendarReminderEntry.MATCH_ID,
                    CalendarReminderContract.CalendarReminderEntry.MATCH_TEAM_A,
                    CalendarReminderContract.CalendarReminderEntry.MATCH_TEAM_B,
                    CalendarReminderContract.CalendarReminderEntry.DATE_MATCH
            };


            // No filter: all rows
            String selection = "";
            // An empty selection with null arguments leaves the query without a WHERE clause, so
            // all rows come back.
            String[] selectionArgs = null;

            // How you want the results sorted in the resulting Cursor
            String sortOrder =
                    CalendarReminderContract.CalendarReminderEntry.DATE_MATCH + " ASC";


            cursor = db.query(
                    CalendarReminderContract.CalendarReminderEntry.TABLE_NAME,   // The table to query
                    projection,             // The array of columns to return (pass null to get all)
                    selection,              // The columns for the WHERE clause
                    selectionArgs,          // The values for the WHERE clause
                    null,                   // don't group the rows
                    null,                   // don't filter by row groups
                    sortOrder               // The sort order
            );


            // No rows: the empty map is returned, and the finally block still closes the cursor.
            if (!cursor.moveToFirst()) {
                return tMapMatchReminders;
            }

            int calendarEventIdIndex = cursor.getColumnIndex(CalendarReminderContract.CalendarReminderEntry.CALENDAR_EVENT_ID);
            int matchIdIndex = cursor.getColumnIndex(CalendarReminderContract.CalendarReminderEntry.MATCH_ID);
            int teamAIndex = cursor.getColumnIndex(CalendarReminderContract.CalendarReminderEntry.MATCH_TEAM_A);
            int teamBIndex = cursor.getColumnIndex(CalendarReminderContract.CalendarReminderEntry.MATCH_TEAM_B);
            int dateMatchIndex = cursor.getColumnIndex(CalendarReminderContract.CalendarReminderEntry.DATE_MATCH);

            MatchReminder matchReminder = null;
            try {
                do {
                    matchReminder = new MatchReminder(
                            cursor.getString(matchIdIndex),
                            cursor.getString(calendarEventIdIndex),
                            cursor.getString(teamAIndex),
                            cursor.getString(teamBIndex),
                            cursor.getString(dateMatchIndex));
                    // Keyed by match id; since that column is UNIQUE, no entry is overwritten by
                    // another row.
                    tMapMatchReminders.put(matchReminder.getMatchId(),matchReminder);
                } while (cursor.moveToNext());

            } catch (Exception e) {
                // A failure while reading a row stops the loop but keeps the reminders already
                // added, so the caller may get a partial map without any sign of the error.
                Log.e(TAG, e.getMessage(), e);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tMapMatchReminders;
    }

    /**
     * Deletes reminders whose event id matches, and does nothing for null. The match uses LIKE
     * rather than =, so "%" or "_" in the argument act as wildcards, and ASCII letters compare
     * without regard to case.
     */
    public void deleteMatchReminderByEventId(String eventId){
        try {
            if(eventId != null) {
                SQLiteDatabase db = getWritableDatabase();

                String selection = CalendarReminderContract.CalendarReminderEntry.CALENDAR_EVENT_ID + " LIKE ?";
                String[] selectionArgs = { eventId };
                db.delete(CalendarReminderContract.CalendarReminderEntry.TABLE_NAME, selection, selectionArgs);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Deletes by match id with the same LIKE matching as deleteMatchReminderByEventId: wildcards
     * apply, ASCII case is ignored, and a null id or an error deletes nothing.
     */
    public void deleteMatchReminderMatchId(String matchId){
        try {
            if(matchId != null) {
                SQLiteDatabase db = getWritableDatabase();

                String selection = CalendarReminderContract.CalendarReminderEntry.MATCH_ID + " LIKE ?";
                String[] selectionArgs = { matchId };
                db.delete(CalendarReminderContract.CalendarReminderEntry.TABLE_NAME, selection, selectionArgs);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

}
