/*
 * Stores video notifications in a single SQLite table, each row holding a match id, a unique video
 * id and a description. One shared helper instance serves every caller: rows are added one at a
 * time, read back as a list for a given match, and deleted per match. Any schema version change
 * drops the table and recreates it empty.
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

public class VideoNotificationStackDBHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "VideoNotificationStack.db";
    private static VideoNotificationStackDBHelper mInstance = null;
    private static final String TAG = "VideoNotificationStackDBHelper";

    /**
     * The first call builds the helper with the given context, and every later call returns that
     * same instance whatever context it passes.
     */
    public static VideoNotificationStackDBHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VideoNotificationStackDBHelper(context);
        }
        return mInstance;
    }

    private VideoNotificationStackDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because videoId is UNIQUE, inserting a second entry with an existing videoId makes
        // SQLiteDatabase.insert return -1 instead of adding a row.
        db.execSQL("CREATE TABLE VideoNotificationStackEntry (_id INTEGER PRIMARY KEY,matchId INTEGER,videoId INTEGER UNIQUE,description TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change, up or down, throws away every stored entry and leaves an empty
        // table.
        db.execSQL("DROP TABLE IF EXISTS VideoNotificationStackEntry");
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * A null entity is ignored. The return value of insert is not checked, so a duplicate videoId
     * is dropped without any sign to the caller.
     */
    public void insertVideoNotificationEntity(VideoNotificationStackEntity videoNotificationStackEntity) {
        if (null != videoNotificationStackEntity) {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("matchId",
                    videoNotificationStackEntity.getMatchId());
            values.put("videoId",
                    videoNotificationStackEntity.getVideoId());
            values.put("description",
                    videoNotificationStackEntity.getDescription());

            // The nullColumnHack argument only matters when the values are empty, which never
            // happens here because three keys are always put.
            db.insert(
                    "VideoNotificationStackEntry",
                    "null",
                    values);
        }
    }


    /**
     * Returns the rows for matchId in no defined order. An empty list means no rows. If an
     * exception occurs, it is logged and the rows gathered so far are returned.
     */
    public List<VideoNotificationStackEntity> getMatchVideoNotificationsStack(int matchId) {
        List<VideoNotificationStackEntity> entityList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();

            cursor = db.query("VideoNotificationStackEntry", getProjection(), "matchId = ?",
                    new String[]{String.valueOf(matchId)}, null, null, null, null);
            // moveToFirst returning false means there are no rows. The early return stops the
            // do-while below from reading a row that does not exist, and the finally block still
            // closes the cursor.
            if (cursor != null && !cursor.moveToFirst()) {
                return entityList;
            }


            do {
                VideoNotificationStackEntity videoNotificationStackEntity = getEntityFromCursor(cursor);
                // A row that fails to convert gives null and is skipped, so the list can be
                // shorter than the cursor.
                if (videoNotificationStackEntity != null) {
                    entityList.add(videoNotificationStackEntity);
                }

            } while (cursor.moveToNext());

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entityList;
    }

    /**
     * Column indexes are looked up by name for each row. Any failure is logged and null is
     * returned.
     */
    private VideoNotificationStackEntity getEntityFromCursor(Cursor cursor) {
        try {
            int matchIdColumIndex = cursor.getColumnIndex("matchId");
            int videoIdColumIndex = cursor.getColumnIndex("videoId");
            int descriptionColumIndex = cursor.getColumnIndex("description");

            return new VideoNotificationStackEntity(cursor.getInt(matchIdColumIndex),
                    cursor.getInt(videoIdColumIndex),
                    cursor.getString(descriptionColumIndex));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    private String[] getProjection() {
        return new String[]{
                "_id",
                "matchId",
                "videoId",
                "description"
        };
    }


    /**
     * The match id is compared with LIKE, so % and _ in the argument act as wildcards. For
     * example, "1%" would delete entries for matches 1, 10 and 15.
     */
    public void deleteMatchIdEntries(String matchId) {
        if (matchId != null) {
            try {
                SQLiteDatabase db = getWritableDatabase();
                // Define 'where' part of query.
                String selection = "matchId LIKE ?";

                String[] selectionArgs = {matchId};
                // Issue SQL statement.
                db.delete("VideoNotificationStackEntry", selection, selectionArgs);

            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }
}
