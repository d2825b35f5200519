/*
 * Reads string values from the application's manifest meta-data through static state. A context
 * comes from setAppContext or setApplication, one of which must run before the first lookup.
 * getManifestData then fetches the meta-data Bundle once, caches it in the static bundle field,
 * and serves every later key from that cached Bundle. Failures are logged instead of thrown, so
 * callers get a fallback value rather than an exception.
 */
package com.ixvarel.livesoccer.client.helper;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class ConfigManifestHelper {
	public static final String TAG = ConfigManifestHelper.class.getSimpleName();
	
	/**
	 * Each key constant is the meta-data name looked up verbatim, so the manifest entry's
	 * android:name must equal the string exactly for its value to be found.
	 */
	public static final String 	APPLICATION_BRANDING_KEY					= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.APPLICATION_BRANDING_KEY";
	public static final String 	APPLICATION_NAME_KEY						= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.APPLICATION_NAME_KEY";
	public static final String 	APPLICATION_VERSION_KEY						= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.APPLICATION_VERSION_KEY";
	public static final String 	CLIENT_CORE_NAME_KEY						= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.CLIENT_CORE_NAME_KEY";
	public static final String 	CLIENT_CORE_VERSION_KEY						= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.CLIENT_CORE_VERSION_KEY";
	public static final String 	FACEBOOK_PAGE_ID_KEY 						= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.FACEBOOK_PAGE_ID_KEY_KEY";
	public static final String 	GPLUS_PAGE_ID_KEY 							= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.GPLUS_PAGE_ID_KEY";
	public static final String 	LANGUAGE_DEFAULT_KEY 						= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.LANGUAGE_DEFAULT_KEY"; 
	public static final String 	PUSH_NOTIFICATIONS_ADDRESS_KEY				= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.PUSH_NOTIFICATIONS_ADDRESS_KEY";
	public static final String 	PUSH_NOTIFICATIONS_APP_ID_KEY				= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.PUSH_NOTIFICATIONS_APP_ID_KEY";
	public static final String 	PUSH_NOTIFICATIONS_GCM_SENDER_ID_KEY		= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.PUSH_NOTIFICATIONS_GCM_SENDER_ID_KEY";
	public static final String 	SERVER_IMAGES_URL_BASE_KEY 					= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_IMAGES_URL_BASE_KEY"; 
	public static final String 	SERVER_IMAGES_URL_PORT_KEY 					= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_IMAGES_URL_PORT_KEY"; 
	public static final String 	SERVER_SECURE_URL_BASE_KEY 					= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_SECURE_URL_BASE_KEY"; 
	public static final String 	SERVER_SECURE_URL_PORT_KEY 					= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_SECURE_URL_PORT_KEY"; 
	public static final String 	SERVER_SECURE_URL_SCHEMA_KEY 				= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_SECURE_URL_SCHEMA_KEY"; 
	public static final String 	SERVER_SECURE_URL_CONTEXT_KEY 				= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_SECURE_URL_CONTEXT_KEY"; 
	public static final String 	SERVER_URL_BASE_KEY 						= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_URL_BASE_KEY"; 
	public static final String 	SERVER_URL_PORT_KEY 						= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_URL_PORT_KEY"; 
	public static final String 	SERVER_URL_SCHEMA_KEY 						= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_URL_SCHEMA_KEY"; 
	public static final String 	SERVER_URL_CONTEXT_KEY 						= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.SERVER_URL_CONTEXT_KEY";
	public static final String  TWITTER_CONSUMER_KEY_KEY 					= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.TWITTER_CONSUMER_KEY_KEY";  
	public static final String  TWITTER_CONSUMER_SECRET_KEY 				= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.TWITTER_CONSUMER_SECRET_KEY";
	public static final String 	LANGUAGE_DYNAMIC_DEFAULT_KEY 				= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.LANGUAGE_DYNAMIC_DEFAULT_KEY";
	public static final String 	STORE_SOURCE_KEY							= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.STORE_SOURCE_KEY";
	public static final String 	TWITTER_PAGE_ID_KEY 						= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.TWITTER_PAGE_ID_KEY";
	public static final String 	WHATS_NEW_URL_BASE_KEY 						= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.WHATS_NEW_URL_BASE_KEY";
	public static final String  TWITTER_CALLBACK_URL_KEY 					= "com.ixvarel.livesoccer.client.helper.ConfigManifestHelper.TWITTER_CALLBACK_URL_KEY";
	

	/**
	 * Static and shared by all callers; appContext wins over application when both are set.
	 */
	public static Context				appContext;
	public static Application			application;
	/**
	 * Cached meta-data; once non-null it is never reloaded, so later context changes have no
	 * effect on lookups.
	 */
	public static Bundle				bundle;

	/**
	 * Returns the meta-data value for key, or null when the Bundle lacks that key. It returns the
	 * empty string when any step fails, for example when no context is set yet, when the value is
	 * not a String (the cast fails before assignment), or when the app has no meta-data at all.
	 */
	public static String getManifestData(String key) {
		String result = "";

		try {
			if (bundle == null) {
				if (getAppContext() == null) {
					throw new Exception("The AppContext should be initialized before get manifest meta-data");
				}
				// metaData is null for an app without meta-data entries. Then bundle.get throws,
				// the catch leaves the empty string as the result, and bundle stays null so the
				// next call retries the load.
				bundle = getAppContext().getPackageManager().getApplicationInfo(getAppContext().getPackageName(), PackageManager.GET_META_DATA).metaData;
			}
			
			result = (String) bundle.get(key);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		
		
		return result;
	}
	
	/**
	 * Resolution order: explicit appContext, then the application's context, otherwise null, which
	 * makes getManifestData fail.
	 */
	public static Context getAppContext() {
		if (appContext != null) {
			return appContext;
		} else if (application != null) {
			return application.getApplicationContext();
		} else {
			return null;
		}
	}

	/**
	 * Passing null clears it, leaving getAppContext to fall back to application.
	 */
	public static void setAppContext(Context context) {
		appContext = context;
	}
	
	public static void setApplication(Application app) {
		application = app;
	}
	
	public static Application getApplication() {
		return application;
	}
}
