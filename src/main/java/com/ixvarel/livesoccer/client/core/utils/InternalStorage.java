package com.ixvarel.livesoccer.client.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores objects as JSON strings in one private SharedPreferences file shared by every key.
 */
public class InternalStorage
{

	private static final String TAG = InternalStorage.class.getSimpleName();

	private InternalStorage()
	{

	}

	/**
	 * Write obj reference to SharedPreferences
	 * 
	 * @param context application context
	 * @param key sharedPreferences key
	 * @param obj current object
	 */
	public static void writePreferencesFile( final Context context, final String key, final Object obj )
	{

		// Reads and writes must use the same file name, or values will not be found.
		SharedPreferences settings = context.getSharedPreferences( "SHARED_PREFERENCES_NAME_KEY", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = settings.edit();
		// obj must be non-null, because obj.getClass() is called on it.
		String jsonObjectString = ObjectMapperInstance.getObjectMapperInstance().toJson( obj, obj.getClass() );
		editor.putString( key, ObjectMapperInstance.getObjectMapperInstance().toJson( obj, obj.getClass() ) );
		// apply() writes to disk asynchronously, so the value is visible in memory at once but may
		// not be persisted yet.
		editor.apply();
	}

	/**
	 * Read obj reference from SharedPreferences
	 * 
	 * @param context application context
	 * @param key type of stored obj to get from json
	 * @param classOfT Class object
	 * @return new instance of stored obj
	 */
	public static <T> T readPreferencesFile( final Context context, final String key, final Class<T> classOfT )
	{
		SharedPreferences settings = context.getSharedPreferences( "SHARED_PREFERENCES_NAME_KEY", Context.MODE_PRIVATE );
		// the second parameter is null if the json string does not exist
		String jsonObjectString = settings.getString( key, null );
		// A missing key passes null to Gson, which returns null rather than throwing.
		return ObjectMapperInstance.getObjectMapperInstance().fromJson( jsonObjectString, classOfT );
	}

}
