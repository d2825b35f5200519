/*
 * Sets up process-wide state when the app starts: a static reference to itself, activity lifecycle
 * tracking, the two update services, Firebase analytics, the configuration helper, the image
 * loader and the async configuration service. It also tracks whether the UI is in the background:
 * onTrimMemory sets the flag at or above TRIM_MEMORY_UI_HIDDEN, and any activity resume clears it,
 * with both writes guarded by locker. On low memory the image loader's memory cache is cleared.
 */
package com.ixvarel.livesoccer.client;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper;
import com.ixvarel.livesoccer.client.core.services.AsyncConfigService;
import com.ixvarel.livesoccer.client.services.UpdateLiveMatchesMinutesServiceDammy;
import com.ixvarel.livesoccer.client.services.UpdateLiveMatchesServiceDammy;

import java.io.File;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

public class LiveSoccerApplication extends Application {

    private static final String TAG = LiveSoccerApplication.class.getSimpleName();
    /**
     * Assigned in onCreate, so getLiveSoccerApplication returns null before that point.
     */
    private static LiveSoccerApplication liveSoccerApplication;
    private final ActivityLifecycleCallbacks lifecycleCallbacks = new CoreActivityLifecycleCallbacks();

    /**
     * Becomes true once a trim at the UI-hidden level or above arrives and false again when any
     * activity resumes.
     */
    private boolean isInBackground;
    private final Object locker = new Object();
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onTrimMemory(int level) {
        Log.d(TAG, "Trim memory:" + level);
        synchronized (locker) {
            // For example TRIM_MEMORY_UI_HIDDEN (20) or TRIM_MEMORY_BACKGROUND (40) gives true,
            // while TRIM_MEMORY_RUNNING_LOW (10) gives false.
            isInBackground = level >= TRIM_MEMORY_UI_HIDDEN;
        }
        super.onTrimMemory(level);
    }

    public boolean isInBackground() {
        return isInBackground;
    }

    /**
     * Only onActivityResumed does anything; the other callbacks are empty.
     */
    private class CoreActivityLifecycleCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            synchronized (locker) {
                isInBackground = false;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    public static LiveSoccerApplication getLiveSoccerApplication() {
        return liveSoccerApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        liveSoccerApplication = this;
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        UpdateLiveMatchesServiceDammy.init(this);
        UpdateLiveMatchesMinutesServiceDammy.init(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        try {
            // Loads and initializes the AsyncTask class here, on the main thread during onCreate;
            // if it cannot be found, the failure is only logged.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        // Turns off HTTP keep-alive for URL connections made anywhere in this process.
        System.setProperty("http.keepAlive", "false");
        // The helper gets its context and application before the image loader and config service
        // start.
        ConfigManifestHelper.setAppContext(getApplicationContext());
        ConfigManifestHelper.setApplication(this);
        initImageLoader(getApplicationContext());

        try {
            // Security-setup exceptions are only printed, so startup goes on even if this
            // initialization fails.
            AsyncConfigService.getInstance(getApplicationContext()).initApp();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so the secondary dex files are available before onCreate
        // runs.
        MultiDex.install(this);
    }

    /**
     * Default options cache images in memory and on disk, wait 100 ms before loading and decode to
     * RGB_565 at 2 bytes per pixel. A shared preference, false when unset, chooses the disk cache:
     * the library's default when limited, otherwise an UnlimitedDiscCache in the app cache
     * directory.
     */
    public static void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getCacheDirectory(context);

        DisplayImageOptions defaultOptions =
                new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisk(true)
                        .delayBeforeLoading(100)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();

        boolean isLimitedCache = context.getSharedPreferences("SHARED_PREFERENCES_NAME_KEY", MODE_PRIVATE).getBoolean("SHARED_PREFERENCES_LIMITED_CACHE", false);

        ImageLoaderConfiguration config = null;
        if (isLimitedCache) {
            config = new ImageLoaderConfiguration.Builder(context)
                    .defaultDisplayImageOptions(defaultOptions)
                    .build();
        } else {
            config = new ImageLoaderConfiguration.Builder(context)
                    .defaultDisplayImageOptions(defaultOptions)
                    .discCache(new UnlimitedDiscCache(cacheDir))
                    .build();
        }
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only the in-memory bitmaps are dropped; the disk cache is left in place.
        ImageLoader.getInstance().clearMemoryCache();
    }


    /**
     * Returns the instance created in onCreate, or null before it runs.
     */
    public FirebaseAnalytics getmFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }
}
