/*
 * Keeps visit counters for quick-access items in a SQLite database behind one shared helper
 * instance. incrementVisit reads the stored row, raises its counter and writes it back through
 * insertQuickAccess, which updates by row id or inserts. insertListEntities seeds a whole type
 * from a list and skips type ids already stored. Reads build QuickAccessVisitEntity objects with
 * getEntityFromCursor over the columns in getProjection. Errors are logged and swallowed, and show
 * up as an empty list, a null result or a missing write.
 */
package com.ixvarel.livesoccer.client.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickAccessVisitDBHelper extends SQLiteOpenHelper {
    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "QuickAccessVisit.db";

    private static final String TAG = QuickAccessVisitDBHelper.class.getSimpleName();

    /**
     * Once created, this instance stays for the life of the process, so every caller of
     * getInstance shares one helper and one open database.
     */
    private static QuickAccessVisitDBHelper mInstance = null;

    /**
     * Creates the helper on the first call; later calls ignore the context argument.
     */
    public static QuickAccessVisitDBHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new QuickAccessVisitDBHelper(context);
        }
        return mInstance;
    }


    private QuickAccessVisitDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(QuickAccessVisitContract.QuickAccessVisitEntry.SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The upgrade policy is to simply discard the data and start over
        db.execSQL(QuickAccessVisitContract.QuickAccessVisitEntry.SQL_DELETE_ENTRIES);
        // Recreating the table right after the drop leaves it empty with the current columns, so
        // every stored visit counter is lost on any version change.
        onCreate(db);
    }

    /**
     * Treats a newer file version like an upgrade instead of SQLiteOpenHelper's default, which
     * throws on downgrade.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Writes one entity. When fromList is true, no lookup is made and the row is always inserted;
     * if its typeId is already in the table, the UNIQUE constraint fails and SQLiteDatabase.insert
     * returns -1 instead of throwing, so nothing changes. When fromList is false, an existing row
     * with the same type and type id is updated in place by its _id.
     */
    public void insertQuickAccess(QuickAccessVisitEntity quickAccessVisitEntity, boolean fromList) {
        try {
            if (quickAccessVisitEntity != null) {
                SQLiteDatabase db = this.getWritableDatabase();

                ContentValues values = new ContentValues();
                values.put(QuickAccessVisitContract.QuickAccessVisitEntry.COLUMN_NAME_TYPE, quickAccessVisitEntity.getType());
                values.put(QuickAccessVisitContract.QuickAccessVisitEntry.COLUMN_NAME_TYPE_ID, quickAccessVisitEntity.getTypeId());
                values.put(QuickAccessVisitContract.QuickAccessVisitEntry.COLUMN_NAME_COUNTER, quickAccessVisitEntity.getCounter());
                QuickAccessVisitEntity quickAccessVisitEntityExists = null;
                if (!fromList) {
                    quickAccessVisitEntityExists = getQuickAccessVisitEntity(quickAccessVisitEntity.getType(), quickAccessVisitEntity.getTypeId());
                }

                if (quickAccessVisitEntityExists == null) {
                    db.insert(QuickAccessVisitContract.QuickAccessVisitEntry.TABLE_NAME, "null", values);
                } else if (!fromList && quickAccessVisitEntityExists != null) {
                    // Keeps the larger of the stored and the new counter, so a counter never goes
                    // down. Example: stored 7 with incoming 3 keeps 7, while incoming 8 writes 8.
                    if (quickAccessVisitEntityExists.getCounter() > quickAccessVisitEntity.getCounter()) {
                        values.put(QuickAccessVisitContract.QuickAccessVisitEntry.COLUMN_NAME_COUNTER, quickAccessVisitEntityExists.getCounter());
                    }
                    db.update(QuickAccessVisitContract.QuickAccessVisitEntry.TABLE_NAME,
                            values,
                            QuickAccessVisitContract.QuickAccessVisitEntry._ID + " = ?",
                            new String[]{String.valueOf(quickAccessVisitEntityExists.get_id())});

                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Seeds entries of one type from a list. Items whose typeId already has a row of this type are
     * skipped, and the rest go through insertQuickAccess with fromList true, so they are inserted
     * with their own counters. If the type has no rows yet, or the map read fails,
     * getMapTypeEntities returns null and every item is inserted. Null arguments do nothing.
     */
    public void insertListEntities(String type, List<QuickAccessVisitEntity> quickAccessVisitEntities) {
        if (type != null && quickAccessVisitEntities != null) {
            Map<String, QuickAccessVisitEntity> mapTypeExisting = getMapTypeEntities(type);

            if (mapTypeExisting != null) {
                for (QuickAccessVisitEntity quickAccessVisitEntity : quickAccessVisitEntities) {
                    if (!mapTypeExisting.containsKey(quickAccessVisitEntity.getTypeId())) {
                        insertQuickAccess(quickAccessVisitEntity, true);
                    }
                }
            } else {
                for (QuickAccessVisitEntity quickAccessVisitEntity : quickAccessVisitEntities) {
                    insertQuickAccess(quickAccessVisitEntity, true);
                }
            }
        }
    }

    /**
     * Get a List of all entries for a type ordered by counter(desc)
     *
     * @param type
     * @return
     */
    public List<QuickAccessVisitEntity> getListTypeEntitiesSorted(String type) {
        // Returns the type's rows with the highest counter first. The list is empty, never null,
        // when there are no rows or the read fails, and rows that fail to convert are left out.
        List<QuickAccessVisitEntity> quickAccessVisitEntities = new ArrayList<>();
        Cursor cursor = null;
        try {

            SQLiteDatabase db = this.getReadableDatabase();

            cursor = db.query(
                    QuickAccessVisitContract.QuickAccessVisitEntry.TABLE_NAME,     // The table to query
                    getProjection(),                         // The columns to return
                    QuickAccessVisitContract.QuickAccessVisitEntry.COLUMN_NAME_TYPE + " = ?",       // The columns for the WHERE clause
                    new String[]{type},               // The values for the WHERE clause
                    null,                                // don't group the rows
                    null,                                // don't filter by row groups
                    QuickAccessVisitContract.QuickAccessVisitEntry.COLUMN_NAME_COUNTER + " DESC",                                 // The sort order
                    null
            );


            // Returning when the cursor has no first row skips the do-while, which would otherwise
            // read from an empty cursor; the finally block still closes it.
            if (cursor != null && !cursor.moveToFirst()) {
                return quickAccessVisitEntities;
            }

            do {
                QuickAccessVisitEntity quickAccessVisitEntityTmp = getEntityFromCursor(cursor);
                if (quickAccessVisitEntityTmp != null) {
                    quickAccessVisitEntities.add(quickAccessVisitEntityTmp);
                }
            } while (cursor.moveToNext());


        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return quickAccessVisitEntities;
    }

    /**
     * Get a map with all entries for a type
     *
     * @param type
     * @return
     */
    public Map<String, QuickAccessVisitEntity> getMapTypeEntities(String type) {
        // Returns the type's rows keyed by typeId, or null when there are none or on error, so
        // callers must treat null as a type with no rows.
        Cursor cursor = null;
        try {

            SQLiteDatabase db = this.getReadableDatabase();

            cursor = db.query(
                    QuickAccessVisitContract.QuickAccessVisitEntry.TABLE_NAME,     // The table to query
                    getProjection(),                         // The columns to return
                    QuickAccessVisitContract.QuickAccessVisitEntry.COLUMN_NAME_TYPE + " = ?",       // The columns for the WHERE clause
                    new String[]{type},               // The values for the WHERE clause
                    null,                                // don't group the rows
                    null,                                // don't filter by row groups
                    null,                                 // The sort order
                    null
            );


            if (cursor != null && !cursor.moveToFirst()) {
                return null;
            }

            Map<String, QuickAccessVisitEntity> mapQuickAccessVisit = new HashMap<>();

            do {
                QuickAccessVisitEntity quickAccessVisitEntityTmp = getEntityFromCursor(cursor);
                if (quickAccessVisitEntityTmp != null) {
                    // typeId is unique in the table, so each key appears at most once and no map
                    // entry is overwritten.
                    mapQuickAccessVisit.put(quickAccessVisitEntityTmp.getTypeId(), quickAccessVisitEntityTmp);
                }
            } while (cursor.moveToNext());

            return mapQuickAccessVisit;

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return null;
    }

    /**
     * Increment the visits counter
     *
     * @param type
     * @param typeId
     */
    public void incrementVisit(String type, String typeId) {
        // The stored counter plus one is written back, and an item seen for the first time is
        // inserted with counter 0. Example: a stored 4 becomes 5, and the update keeps 5 because
        // it is larger than 4.
        QuickAccessVisitEntity quickAccessVisitEntity = getQuickAccessVisitEntity(type, typeId);

        if (quickAccessVisitEntity != null) {
            quickAccessVisitEntity.setCounter(quickAccessVisitEntity.getCounter() + 1);
        } else {
            quickAccessVisitEntity = new QuickAccessVisitEntity(type, typeId);
        }

        insertQuickAccess(quickAccessVisitEntity, false);
    }


    /**
     * Finds the row for this type and type id, reading at most one row; returns null when none
     * exists or on error.
     */
    public QuickAccessVisitEntity getQuickAccessVisitEntity(String type, String typeId) {
        Cursor cursor = null;
        try {

            SQLiteDatabase db = this.getReadableDatabase();

            cursor = db.query(
                    QuickAccessVisitContract.QuickAccessVisitEntry.TABLE_NAME,     // The table to query
                    getProjection(),                         // The columns to return
                    QuickAccessVisitContract.QuickAccessVisitEntry.COLUMN_NAME_TYPE + " = ? AND " +
                            QuickAccessVisitContract.QuickAccessVisitEntry.COLUMN_NAME_TYPE_ID + " = ?",       // The columns for the WHERE clause
                    new String[]{type, String.valueOf(typeId)},               // The values for the WHERE clause
                    null,                                // don't group the rows
                    null,                                // don't filter by row groups
                    null,                                 // The sort order
                    "1"
            );


            if (cursor != null && !cursor.moveToFirst()) {
                return null;
            }

            QuickAccessVisitEntity quickAccessVisitEntity = getEntityFromCursor(cursor);
            return quickAccessVisitEntity;

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return null;
    }

    /**
     * Create a quickAccessVisitEntity from the provided cursor
     *
     * @param cursor
     * @return
     */
    private QuickAccessVisitEntity getEntityFromCursor(Cursor cursor) {
        // Reads the row at the cursor's current position, which the caller sets. Column indexes
        // are looked up by name on each call, so the order of the projection does not matter as
        // long as all four columns are present. Returns null if reading fails, and the list and
        // map callers skip such rows.
        try {
            int columnIndexId = cursor.getColumnIndex(QuickAccessVisitContract.QuickAccessVisitEntry._ID);
            int columnIndexQuickAccessType = cursor.getColumnIndex(QuickAccessVisitContract.QuickAccessVisitEntry.COLUMN_NAME_TYPE);
            int columnIndexQuickAccessTypeId = cursor.getColumnIndex(QuickAccessVisitContract.QuickAccessVisitEntry.COLUMN_NAME_TYPE_ID);
            int columnIndexQuickAccesCounter = cursor.getColumnIndex(QuickAccessVisitContract.QuickAccessVisitEntry.COLUMN_NAME_COUNTER);

            QuickAccessVisitEntity quickAccessVisitEntity = new QuickAccessVisitEntity(cursor.getString(columnIndexQuickAccessType), cursor.getString(columnIndexQuickAccessTypeId), cursor.getInt
                    (columnIndexQuickAccesCounter));
            // The id is set after construction because the constructors take no id;
            // insertQuickAccess updates rows by this value.
            quickAccessVisitEntity.set_id(cursor.getInt(columnIndexId));
            return quickAccessVisitEntity;
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }

        return null;
    }

    /**
     * Create a list of the columns to be retrieved
     *
     * @return
     */
    private String[] getProjection() {
        // Returns a new array on each call, listing the four columns getEntityFromCursor reads.
        return new String[]{
                QuickAccessVisitContract.QuickAccessVisitEntry._ID,
                QuickAccessVisitContract.QuickAccessVisitEntry.COLUMN_NAME_TYPE,
                QuickAccessVisitContract.QuickAccessVisitEntry.COLUMN_NAME_TYPE_ID,
                QuickAccessVisitContract.QuickAccessVisitEntry.COLUMN_NAME_COUNTER
        };
    }

}
