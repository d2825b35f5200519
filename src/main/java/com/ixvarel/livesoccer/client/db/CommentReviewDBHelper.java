package com.ixvarel.livesoccer.client.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide single helper for the comment review database.
 */
public class CommentReviewDBHelper extends SQLiteOpenHelper {

    private final static String TAG = CommentReviewDBHelper.class.getSimpleName();

    private static CommentReviewDBHelper mInstance = null;
    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "CommentReview.db";

    /**
     * Lazy, unsynchronized singleton that keeps the first context passed.
     */
    public static CommentReviewDBHelper getInstance(Context ctx){
        if(mInstance == null){
            mInstance = new CommentReviewDBHelper(ctx);
        }
        return mInstance;
    }

    private CommentReviewDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CommentReviewContract.CommentReviewEntry.SQL_CREATE_ENTRIES);
    }
    /**
     * Any version change drops all reviews and recreates the table.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Discard the data and start over
        db.execSQL(CommentReviewContract.CommentReviewEntry.SQL_DELETE_ENTRIES);
        onCreate(db);
    }
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Upserts a review keyed on comment id; a null review is ignored and errors are only logged.
     */
    public void insertCommentReview(CommentReviewEntity review){
        if(review != null) {
            try {
                // Gets the data repository in write mode
                SQLiteDatabase db = getWritableDatabase();

                // Create a new map of values, where column names are the keys
                ContentValues values = new ContentValues();
                values.put(CommentReviewContract.CommentReviewEntry.COLUMN_NAME_TYPE_ID, review.getTypeId());
                values.put(CommentReviewContract.CommentReviewEntry.COLUMN_NAME_COMMENT_ID, review.getCommentId());
                values.put(CommentReviewContract.CommentReviewEntry.COLUMN_NAME_VALUE, review.getValue());

                // The existence check and the write are not one transaction.
                if(!isCommentIdExists(review.getCommentId())) {
                    // Insert the new row
                    db.insert(
                            CommentReviewContract.CommentReviewEntry.TABLE_NAME,
                            "null",
                            values);
                }else{
                    String where = CommentReviewContract.CommentReviewEntry.COLUMN_NAME_COMMENT_ID + " = ?";
                    db.update(CommentReviewContract.CommentReviewEntry.TABLE_NAME, values, where, new String[]{review.getCommentId()});
                }
            }
            catch(Exception e){
                Log.e(TAG, e.getMessage(), e);
            }

        }
    }

    /**
     * True only when the comment id has a stored row; null input or an error gives false.
     */
    public boolean isCommentIdExists(String commentId){
        if(commentId != null) {

            String[] projection = {
                    CommentReviewContract.CommentReviewEntry._ID,
                    CommentReviewContract.CommentReviewEntry.COLUMN_NAME_COMMENT_ID,
                    CommentReviewContract.CommentReviewEntry.COLUMN_NAME_VALUE,
            };


            String selection = CommentReviewContract.CommentReviewEntry.COLUMN_NAME_COMMENT_ID + " = ?";
            String[] selectionArgs = {commentId};

            // How you want the results sorted in the resulting Cursor
            String sortOrder =
                    CommentReviewContract.CommentReviewEntry.COLUMN_NAME_COMMENT_ID + " DESC";

            try {
                SQLiteDatabase db = this.getReadableDatabase();

                Cursor cursor = db.query(
                        CommentReviewContract.CommentReviewEntry.TABLE_NAME,   // The table to query
                        projection,             // The array of columns to return (pass null to get all)
                        selection,              // The columns for the WHERE clause
                        selectionArgs,          // The values for the WHERE clause
                        null,                   // don't group the rows
                        null,                   // don't filter by row groups
                        sortOrder               // The sort order
                );

                try {
                    return cursor.moveToFirst();
                } finally {
                    cursor.close();
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        return false;
    }


    // Returns -2 when no review value is stored or the query fails
    public int getValueFromCommentId(String commentId){
        if(commentId != null) {
            String[] projection = {
                    CommentReviewContract.CommentReviewEntry._ID,
                    CommentReviewContract.CommentReviewEntry.COLUMN_NAME_COMMENT_ID,
                    CommentReviewContract.CommentReviewEntry.COLUMN_NAME_VALUE,
            };


            String selection = CommentReviewContract.CommentReviewEntry.COLUMN_NAME_COMMENT_ID + " = ?";
            String[] selectionArgs = {commentId};

            // How you want the results sorted in the resulting Cursor
            String sortOrder = CommentReviewContract.CommentReviewEntry.COLUMN_NAME_COMMENT_ID + " DESC";

            String limit = "1";

            try {
                SQLiteDatabase db = this.getReadableDatabase();

                Cursor cursor = db.query(
                        CommentReviewContract.CommentReviewEntry.TABLE_NAME,   // The table to query
                        projection, // The array of columns to return (pass null to get all)
                        selection,  // The columns for the WHERE clause
                        selectionArgs,          // The values for the WHERE clause
                        null,                   // don't group the rows
                        null,                   // don't filter by row groups
                        sortOrder,               // The sort order
                        limit
                );

                try {
                    // -2 is the "no review" value, so a stored value of -2 can't be told apart from a
                    // missing one.
                    if (!cursor.moveToFirst()) {
                        return -2;
                    }

                    int valueIndex = cursor.getColumnIndex(CommentReviewContract.CommentReviewEntry.COLUMN_NAME_VALUE);
                    int value = cursor.getInt(valueIndex);

                    return value;
                } finally {
                    cursor.close();
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        return -2;
    }

    /**
     * Collects the reviews for a type id keyed by comment id; null or empty input gives an empty
     * map.
     */
    public Map<String,CommentReviewEntity> getReviewsMapFromTypeId(String typeId){
        Map<String,CommentReviewEntity> tMapReviews = new HashMap<String,CommentReviewEntity>();
        if(typeId!= null && typeId.length()>0) {
            try {
                SQLiteDatabase db = this.getReadableDatabase();

                String[] projection = {
                        CommentReviewContract.CommentReviewEntry._ID,
                        CommentReviewContract.CommentReviewEntry.COLUMN_NAME_TYPE_ID,
                        CommentReviewContract.CommentReviewEntry.COLUMN_NAME_COMMENT_ID,
                        CommentReviewContract.CommentReviewEntry.COLUMN_NAME_VALUE,
                };


                String selection = CommentReviewContract.CommentReviewEntry.COLUMN_NAME_TYPE_ID + " = ?";
                String[] selectionArgs = {typeId};

                // How you want the results sorted in the resulting Cursor
                String sortOrder =
                        CommentReviewContract.CommentReviewEntry.COLUMN_NAME_TYPE_ID + " DESC, " + CommentReviewContract.CommentReviewEntry.COLUMN_NAME_COMMENT_ID + " DESC";

                Cursor cursor = db.query(
                        CommentReviewContract.CommentReviewEntry.TABLE_NAME,   // The table to query
                        projection,             // The array of columns to return (pass null to get all)
                        selection,              // The columns for the WHERE clause
                        selectionArgs,          // The values for the WHERE clause
                        null,                   // don't group the rows
                        null,                   // don't filter by row groups
                        sortOrder               // The sort order
                );

                try {
                    if(!cursor.moveToFirst()){
                        // No matching rows return the empty map, like the other exit paths.
                        return tMapReviews;
                    }

                    int typeIdIndex = cursor.getColumnIndex(CommentReviewContract.CommentReviewEntry.COLUMN_NAME_TYPE_ID);
                    int valueIdIndex = cursor.getColumnIndex(CommentReviewContract.CommentReviewEntry.COLUMN_NAME_COMMENT_ID);
                    int valueIndex = cursor.getColumnIndex(CommentReviewContract.CommentReviewEntry.COLUMN_NAME_VALUE);

                    do{
                        // Compares the stored integer as text, ignoring case, in addition to the SQL
                        // filter; a null type id in a row throws and ends the loop.
                        if(cursor.getString(typeIdIndex).equalsIgnoreCase(typeId)) {
                            String commentId = cursor.getString(valueIdIndex);
                            int value = cursor.getInt(valueIndex);
                            CommentReviewEntity entity = new CommentReviewEntity(typeId, commentId, value);
                            tMapReviews.put(commentId, entity);
                        }

                    }while( cursor.moveToNext() );
                } finally {
                    cursor.close();
                }

            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        return tMapReviews;

    }

    /**
     * Deletes by comment id with LIKE, so "%" and "_" act as wildcards.
     */
    public void deleteCommentIdEntries(String commentId){
        try {
            if(commentId != null) {
                SQLiteDatabase db = getWritableDatabase();

                String selection = CommentReviewContract.CommentReviewEntry.COLUMN_NAME_COMMENT_ID + " LIKE ?";
                String[] selectionArgs = { commentId };
                db.delete(CommentReviewContract.CommentReviewEntry.TABLE_NAME, selection, selectionArgs);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }


}
