package com.ixvarel.livesoccer.client.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixvarel.livesoccer.client.core.utils.LogUtils;
import com.ixvarel.livesoccer.client.db.VisualizationTimerContract.VisualizationTimerEntry;

import java.util.Date;

/**
 * Singleton store of the remaining viewing time per match, with rows older than TIME_TO_KEEP_IN_DB
 * removable by cleanDataRoutine.
 */
public class VisualizationTimerDBHelper extends SQLiteOpenHelper {

	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "VisualizationTimer.db";
	public static final String TAG = "VisualizationTimerDBHelper";
	private static VisualizationTimerDBHelper mInstance = null;
	/**
	 * 1 * 24 * 60 * 60 * 1000 = 86,400,000 ms; the int product fits without overflow before
	 * widening to long.
	 */
	private static long TIME_TO_KEEP_IN_DB = 1 * 24 * 60 * 60 * 1000; // 1 day

	private VisualizationTimerDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static VisualizationTimerDBHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new VisualizationTimerDBHelper(context);
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(VisualizationTimerContract.VisualizationTimerEntry.SQL_CREATE_ENTRIES);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change drops every stored timer and recreates the empty table.
		db.execSQL(VisualizationTimerContract.VisualizationTimerEntry.SQL_DELETE_ENTRIES);
		onCreate(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onUpgrade(db, oldVersion, newVersion);
	}

	/**
	 * Upserts the timer for a match and refreshes InsertDate to now, which restarts its one-day
	 * retention window.
	 */
	public void insertTime(String matchID, long timeLeft) {
		if (matchID != null) {
			try {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(VisualizationTimerEntry.COLUMN_NAME_MATCH_ID, matchID);
				values.put(VisualizationTimerEntry.COLUMN_NAME_TIME_LEFT, timeLeft);
				values.put(VisualizationTimerEntry.COLUMN_NAME_INSERTED_DATE, new Date().getTime());

				// Exists-then-update/insert is not atomic; a concurrent insert between the two
				// steps makes insert fail on the UNIQUE MatchID and return -1.
				if (isVisualizationTimerExist(matchID)) {

					String selection = VisualizationTimerEntry.COLUMN_NAME_MATCH_ID + " = ?";
					String[] selectionArgs = {matchID};

					int action = db.update(
							VisualizationTimerEntry.TABLE_NAME,
							values,
							selection,
							selectionArgs);

					if (action == 0) {
						Log.e(TAG, "Error while updating time");
					}

				} else {

					long newRowId;
					newRowId = db.insert(
							VisualizationTimerEntry.TABLE_NAME,
							"null",
							values);

					if (-1 == newRowId) {
						Log.e(TAG, "Error while inserting time in database");
					}

				}

			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

	/**
	 * Returns false for a null id, no matching row, or any query error, so errors look like
	 * "absent".
	 */
	public boolean isVisualizationTimerExist(String matchId) {
		if (matchId != null) {
			try {
				SQLiteDatabase db = getReadableDatabase();

				// Filter results by match id
				String selection = VisualizationTimerEntry.COLUMN_NAME_MATCH_ID + " = ?";

				String[] projection = {
						VisualizationTimerEntry._ID,
						VisualizationTimerEntry.COLUMN_NAME_MATCH_ID,
						VisualizationTimerEntry.COLUMN_NAME_TIME_LEFT,
						VisualizationTimerEntry.COLUMN_NAME_INSERTED_DATE,
				};

				// How you want the results sorted in the resulting Cursor
				String sortOrder =
						VisualizationTimerEntry.COLUMN_NAME_MATCH_ID + " DESC";


				String[] selectionArgs = {matchId};

				Cursor cursor = db.query(
						VisualizationTimerEntry.TABLE_NAME,  // The table to query
						projection,                               // The columns to return
						selection,                                // The columns for the WHERE clause
						selectionArgs,                            // The values for the WHERE clause
						null,                                     // don't group the rows
						null,                                     // don't filter by row groups
						sortOrder                                 // The sort order
				);
				boolean exists = cursor.moveToFirst();
				cursor.close();
				return exists;
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);

			}

		}
		return false;
	}

	public void deleteVisualizationTimerByMatchId(String matchId) {
		if (matchId != null) {
			try {
				SQLiteDatabase db = getWritableDatabase();
				// Define 'where' part of query.
				String selection = VisualizationTimerEntry.COLUMN_NAME_MATCH_ID + " LIKE ?";

				String[] selectionArgs = {matchId};
				// Issue SQL statement.
				db.delete(VisualizationTimerEntry.TABLE_NAME, selection, selectionArgs);

			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

	/**
	 * Returns -1 both for a missing row and for a null id; callers cannot tell those apart from a
	 * stored value of -1.
	 */
	public long getTimeLeft(String matchId) {
		if (matchId != null) {
			SQLiteDatabase db = getReadableDatabase();

			// Filter results by match id
			String selection = VisualizationTimerEntry.COLUMN_NAME_MATCH_ID + " = ? ";

			String[] projection = {
					VisualizationTimerEntry._ID,
					VisualizationTimerEntry.COLUMN_NAME_MATCH_ID,
					VisualizationTimerEntry.COLUMN_NAME_TIME_LEFT,
					VisualizationTimerEntry.COLUMN_NAME_INSERTED_DATE,
			};

			// How you want the results sorted in the resulting Cursor
			String sortOrder =
					VisualizationTimerEntry.COLUMN_NAME_MATCH_ID + " DESC";


			String[] selectionArgs = {matchId};

			Cursor cursor = db.query(
					VisualizationTimerEntry.TABLE_NAME,  // The table to query
					projection,                               // The columns to return
					selection,                                // The columns for the WHERE clause
					selectionArgs,                            // The values for the WHERE clause
					null,                                     // don't group the rows
					null,                                     // don't filter by row groups
					sortOrder                                 // The sort order
			);
			// If getLong throws, the exception is logged, the cursor stays open and the method
			// falls through to -1.
			if (cursor.moveToFirst()) {

				int timeLeftColumIndex = cursor.getColumnIndex(VisualizationTimerEntry.COLUMN_NAME_TIME_LEFT);
				try {
					long timeLeft = cursor.getLong(timeLeftColumIndex);
					cursor.close();
					return timeLeft;
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			} else {
				cursor.close();
				return -1;
			}

		}
		return -1;
	}


	/**
	 * Deletes rows whose InsertDate is more than one day old. Relies on the oldest-first sort:
	 * once a row inside the window is reached, every remaining row is newer, so the scan stops
	 * there.
	 */
	public void cleanDataRoutine(Context context) {

		try {
			SQLiteDatabase db = getReadableDatabase();
			String[] projection = {
					VisualizationTimerEntry._ID,
					VisualizationTimerEntry.COLUMN_NAME_MATCH_ID,
					VisualizationTimerEntry.COLUMN_NAME_TIME_LEFT,
					VisualizationTimerEntry.COLUMN_NAME_INSERTED_DATE,
			};

			LogUtils.d(TAG, "Visualization database clean started");

			String sortOrder =
					VisualizationTimerEntry.COLUMN_NAME_INSERTED_DATE + " ASC";
			// An empty selection string means no WHERE clause, so all rows are scanned.
			Cursor cursor = db.query(
					VisualizationTimerEntry.TABLE_NAME,  // The table to query
					projection,                               // The columns to return
					"",                                // The columns for the WHERE clause
					null,                            // The values for the WHERE clause
					null,                                     // don't group the rows
					null,                                     // don't filter by row groups
					sortOrder                                 // The sort order
			);


			// Uses moveToNext from the initial before-first position, so the first row is not
			// skipped.
			while (cursor.moveToNext()) {

				int insertDateColumIndex = cursor.getColumnIndex(VisualizationTimerEntry.COLUMN_NAME_INSERTED_DATE);
				long insertedTime = cursor.getLong(insertDateColumIndex);
				long currentTime = new Date().getTime();

				// A clock moved backwards makes this negative, so such rows are kept.
				long timeExpiredDifference = currentTime - insertedTime;

				if (timeExpiredDifference > TIME_TO_KEEP_IN_DB) {
					int match_id_column_index = cursor.getColumnIndex(VisualizationTimerEntry.COLUMN_NAME_MATCH_ID);
					String matchId = cursor.getString(match_id_column_index);
					// Deleting through a separate call while this cursor is open; the cursor's
					// window was already filled, so iteration continues over the original result.
					deleteVisualizationTimerByMatchId(matchId);

				} else {
					cursor.close();
					LogUtils.d(TAG, "Visualization timer DataBase cleaned");
					return;
				}

			}
			cursor.close();
			LogUtils.d(TAG, "Visualization timer DataBase cleaned");

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}

	}


}
