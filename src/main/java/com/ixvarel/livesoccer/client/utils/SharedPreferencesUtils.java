package com.ixvarel.livesoccer.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A SharedPreferencesUtils class
 */
public class SharedPreferencesUtils {
	
	/**
	 * Every helper below reads and writes this single private preferences file.
	 */
	public static final String SHARED_PREFERENCES_LIVESOCCER_NAME  = "SHARED_PREFERENCES_NAME_KEY";
	
	
	/**
	 * Getting the app prefs
	 * 
	 * @param context
	 * @return
	 */
	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(SHARED_PREFERENCES_LIVESOCCER_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 *Gettings prefs as string
	 * 
	 * @param context
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static String getString(Context context, String key,
			String defaultValue) {
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		if (sharedPreferences != null) {
			return sharedPreferences.getString(key, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * Saving string to prefs
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putString(Context context, String key, String value) {
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		if (sharedPreferences != null) {
			// commit() writes synchronously and blocks the calling thread until the disk write
			// finishes.
			sharedPreferences.edit().putString(key, value).commit();
		}
	}

	/**
	 * Getting boolean from prefs
	 * 
	 * @param context
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static Boolean getBoolean(Context context, String key,
			boolean defaultValue) {
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		if (sharedPreferences != null) {
			return sharedPreferences.getBoolean(key, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * Saving boolean to prefs
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		if (sharedPreferences != null) {
			sharedPreferences.edit().putBoolean(key, value).commit();
		}
	}

	/**
	 * Getting int from prefs
	 * 
	 * @param context
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static int getInt(Context context, String key, int defaultValue) {
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		if (sharedPreferences != null) {
			return sharedPreferences.getInt(key ,defaultValue);
		}
		return defaultValue;
	}
	
	/**
	 * Getting long from prefs
	 * 
	 * @param context
	 * @param key
	 * @param defaultValue
	 * 
	 * @return
	 */
	public static long getLong(Context context, String key, long defaultValue) {
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		if (sharedPreferences != null) {
			return sharedPreferences.getLong(key ,defaultValue);
		}
		return defaultValue;
	}
	
	/**
	 *Saving int to prefs
	 * 
	 * @param context
	 * @param key
	 * @param value
	 * 
	 */
	public static void putInt(Context context, String key, int value) {
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		if (sharedPreferences != null) {
			sharedPreferences.edit().putInt(key, value).commit();
		}
	}
	
	
	/**
	 *Saving long to prefs
	 * 
	 * @param context
	 * @param key
	 * @param value
	 * 
	 */
	public static void putLong(Context context, String key, long value) {
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		if (sharedPreferences != null) {
			sharedPreferences.edit().putLong(key, value).commit();
		}
	}

	/**
	 * Cleaning the actual SharedPreferences
	 * 
	 * @param context
	 */
	public static void clearSharedPreferences(Context context) {
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		if (sharedPreferences != null) {
			// Removes every key in this file, including flags such as the first-time-entry marker
			// used at startup.
			sharedPreferences.edit().clear().commit();
		}
	}
	
	
	/**
	 * Removing shared preference by key
	 * 
	 * @param context
	 * @param key
	 */
	public static void removeSharedPreferencesItem(Context context,String key){
		// Unlike the other helpers this one skips the null check and calls edit() directly.
		SharedPreferences prefs = getSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key);
		editor.commit();
	}
}
