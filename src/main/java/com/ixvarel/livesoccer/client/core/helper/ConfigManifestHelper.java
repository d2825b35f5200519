/*
 * Reads string values from the app's manifest meta-data, using the key constants below as
 * meta-data names. A context must first be supplied through setAppContext or setApplication. The
 * first successful getManifestData call then loads the meta-data Bundle through the PackageManager
 * and caches it in a static field. Later calls read that cached Bundle and ignore any later change
 * of context. All state is static and shared across the process.
 */
package com.ixvarel.livesoccer.client.core.helper;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * The Helper/Wrapper to quick access configurations on AndroidManifest values on meta-data nodes.
 */
public class ConfigManifestHelper {

    /**
     * Log tag for errors caught in getManifestData.
     */
    public static final String TAG = ConfigManifestHelper.class.getSimpleName();

    /**
     * Each constant's string value is the name a manifest meta-data entry must carry for
     * getManifestData to find it; only that value matters for lookup, not the constant's own name.
     */
    public static final String SERVER_URL_CONTEXT_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_URL_CONTEXT_KEY";
    public static final String SERVER_URL_PORT_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_URL_PORT_KEY";
    public static final String SERVER_URL_BASE_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_URL_BASE_KEY";
    public static final String SERVER_URL_SCHEMA_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_URL_SCHEMA_KEY";

    public static final String SERVER_SECURE_URL_CONTEXT_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_SECURE_URL_CONTEXT_KEY";
    public static final String SERVER_SECURE_URL_PORT_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_SECURE_URL_PORT_KEY";
    public static final String SERVER_SECURE_URL_BASE_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_SECURE_URL_BASE_KEY";
    public static final String SERVER_SECURE_URL_SCHEMA_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_SECURE_URL_SCHEMA_KEY";

    public static final String SERVER_IMAGES_URL_PORT_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_IMAGES_URL_PORT_KEY";
    public static final String SERVER_IMAGES_URL_BASE_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.SERVER_IMAGES_URL_BASE_KEY";

    public static final String WHATS_NEW_URL_BASE_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.WHATS_NEW_URL_BASE_KEY";

    public static final String APPLICATION_NAME_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.APPLICATION_NAME_KEY";
    public static final String APPLICATION_VERSION_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.APPLICATION_VERSION_KEY";

    public static final String CLIENT_CORE_NAME_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.CLIENT_CORE_NAME_KEY";
    public static final String CLIENT_CORE_VERSION_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.CLIENT_CORE_VERSION_KEY";

    public static final String LANGUAGE_DEFAULT_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.LANGUAGE_DEFAULT_KEY";
    public static final String LANGUAGE_DYNAMIC_DEFAULT_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.LANGUAGE_DYNAMIC_DEFAULT_KEY";
    public static final String APPLICATION_BRANDING_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.APPLICATION_BRANDING_KEY";

    public static final String TWITTER_CALLBACK_URL_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.TWITTER_CALLBACK_URL_KEY";
    public static final String TWITTER_CONSUMER_KEY_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.TWITTER_CONSUMER_KEY_KEY";
    public static final String TWITTER_CONSUMER_SECRET_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.TWITTER_CONSUMER_SECRET_KEY";
    public static final String TWITTER_PAGE_ID_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.TWITTER_PAGE_ID_KEY";

    public static final String FACEBOOK_PAGE_ID_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.FACEBOOK_PAGE_ID_KEY_KEY";

    public static final String GPLUS_PAGE_ID_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.GPLUS_PAGE_ID_KEY";

    public static final String PUSH_NOTIFICATIONS_APP_ID_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.PUSH_NOTIFICATIONS_APP_ID_KEY";
    public static final String PUSH_NOTIFICATIONS_ADDRESS_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.PUSH_NOTIFICATIONS_ADDRESS_KEY";
    public static final String PUSH_NOTIFICATIONS_GCM_SENDER_ID_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.PUSH_NOTIFICATIONS_GCM_SENDER_ID_KEY";

    public static final String STORE_SOURCE_KEY = "com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper.STORE_SOURCE_KEY";

    /**
     * Preferred over application by getAppContext when both are set.
     */
    public static Context appContext;
    public static Application application;
    /**
     * Cached meta-data; it stays null until a load succeeds, so failed loads are retried on the
     * next call.
     */
    public static Bundle bundle;

    /**
     * Return any Configuration on Manifest based on Meta Data keys.
     *
     * @param key
     * @return manifestdata on String value, or an empty String on error.
     */
    public static String getManifestData(String key) {

        // Stays the empty string when any step throws, because the assignment never completes; a
        // key absent from the Bundle instead yields null, since casting null to String succeeds.
        String manifestData = "";

        try {

            // Loaded once: after the first success every call reads this cached Bundle, even if
            // the context is changed later.
            if (bundle == null) {

                // Without a context the thrown exception is caught below and logged, and the call
                // returns the empty string.
                if (getAppContext() == null) {
                    throw new Exception("The AppContext should be initialized before get manifest meta-data");
                }

                ApplicationInfo ai;
                ai = getAppContext().getPackageManager()
                        .getApplicationInfo(getAppContext().getPackageName(), PackageManager.GET_META_DATA);
                // metaData is null when the manifest declares no meta-data; the get below then
                // throws, so the result is the empty string and loading is tried again next time.
                bundle = ai.metaData;

            }

            // A value the platform stores as a non-String type, such as a number or boolean, makes
            // this cast throw, giving the empty string rather than its text.
            manifestData = (String) bundle.get(key);
        } catch (Exception e) {
            // Errors are only logged, so callers must treat an empty result as failure.
            Log.e(TAG, e.getMessage(), e);
        }

        return manifestData;

    }

    /**
     * The context set with setAppContext, otherwise the application context of
     * the Application set with setApplication.
     *
     * @return Context, or null if neither was set
     */
    public static Context getAppContext() {
        Context ret = null;

        // An explicitly set context takes priority; otherwise the application's context is fetched
        // on each call.
        if (appContext != null) {
            ret = appContext;
        } else if (application != null) {
            ret = application.getApplicationContext();
        }

        return ret;
    }

    /**
     * Must run before the first getManifestData call to affect it, since the Bundle is cached
     * after one successful load.
     */
    public static void setAppContext(Context appContext) {
        ConfigManifestHelper.appContext = appContext;
    }

    public static void setApplication(Application application) {
        ConfigManifestHelper.application = application;
    }

    /**
     * Null if setApplication was never called.
     */
    public static Application getApplication() {
        return application;
    }

}
