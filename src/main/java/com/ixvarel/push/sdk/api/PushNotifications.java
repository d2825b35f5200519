/*
 * Singleton that runs a push-notification SDK on Android. init reads the application id, the
 * gateway choice and a callback class name from manifest meta-data, then loads the token,
 * registration flag, device ids, logged users and cached location from SharedPreferences.
 * Registration either uses a token the caller supplies or asks Firebase Messaging for one, then
 * hands it to RegistrationHandler. Logged-user changes go out through UpdateLoggedUsersTask, and
 * locations go to LocationTracker. init must run first: register, unregister,
 * checkForPendingNotifications and getDeviceUUID check the initialized flag, and getDeviceMAC
 * depends on the preferences that init loads.
 */
package com.ixvarel.push.sdk.api;

import gateway.GatewayClient;
import gateway.RegistrationHandler;
import gateway.UpdateLoggedUsersTask;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import app.device.DeviceIdHelper;

import location.LocationTracker;

import notification.NotificationFetchTask;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixvarel.push.sdk.api.exceptions.NotInitializedException;
import com.ixvarel.push.sdk.api.interfaces.PushNotificationsCallback;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class responsible to expose SDK. Must be instantiated once. No parameters are needed.
 * To obtain the instance use: PushNotifications.INSTANCE .
 */
public class PushNotifications {
	private static final String TAG = "PNSDK:" + PushNotifications.class.getName();

	public static final int SDK_VERSION = 200;
	/**
	 * Copied from the holder when this class is initialized; the static initRegistration and every
	 * preference-file lookup below go through this field.
	 */
	public static PushNotifications INSTANCE = InstanceHolder.instance;
	
	public static int MOST_RECENT_SDK_VERSION = -1;
	public static int SUPPORTED_SDK_VERSION = -1;

	/**
	 * Static and volatile so a write on one thread is seen on others; readPreferences and
	 * setRegistered write it, and checkForPendingNotifications reads it.
	 */
	public static volatile boolean isRegistered = false;

    // SharedPreferences keys
    public static final String PREFS_LOGGED_USERS = "PUSH_LOGGED_USERS";
    /**
     * PREFS_LOGGED_USERS holds user ids joined with ';', and PREFS_CACHED_LOCATION holds
     * "latitude;longitude" as written by saveLocation.
     */
    public static final String PREFS_REGISTERED = "PUSH_REGISTERED";
    public static final String PREFS_DEVICE_MAC = "PUSH_DEVICE_MAC";
    public static final String PREFS_DEVICE_UUID = "PUSH_DEVICE_UUID";
    public static final String PREFS_CACHED_LOCATION = "PUSH_CACHED_LOCATION";
    public static final String PREFS_TOKEN = "PUSH_TOKEN";

	public static final String FOLDER_NAME = "temp";
	public static final String FILE_NAME = "push.sdk.data.json";

    /**
     * readPreferences reads this name, so setPreferencesFilename must be called before init for
     * the change to affect the loaded state.
     */
    private String preferencesFilename = "PushSDKPrefs";
    /**
     * Assigned only in readPreferences; getDeviceMAC dereferences it when no MAC is cached, so
     * that call needs init to have run.
     */
    private SharedPreferences preferences;

    private Context ctx;
	
	// ApplicationID o UUID play store
	private String applicationId;

    // URL of the gateway
    private String gatewayAddress;
	
	/*
	 * Identificador del dispositivo.
	 */
	private volatile String deviceUUID;

    private volatile String deviceMAC;

	private volatile String platformToken;
	/**
	 * Set at the end of a successful init; later init calls return at once.
	 */
	private boolean initialized = false;
	/**
	 * setFirstRun is a no-op, so this changes only through direct writes to the public field.
	 */
	public boolean firstRun = true;
    /**
     * Null until readPreferences or loginUser assigns it; getLoggedUsers and logoutUser
     * dereference it without a null check.
     */
    private List<String> loggedUsers;

    private String backgroundHandlerClass;
    private PushNotificationsCallback callbackHandler;
    private boolean useProdGateway;

    private LocationTracker locationManager;

    /**
     * Class used for lazy instantiation of the singleton object
     */
    private static class InstanceHolder {
        /**
         * The JVM initializes the holder class only on first access, which gives one lazily
         * created instance without locking.
         */
        public static final PushNotifications instance = new PushNotifications();
    }

    /**
     * Queries Google Play services availability; the result is ignored and
     * registration always proceeds.
     */
    private boolean checkPlayServices() {
        // The availability result is discarded.
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx);
        return true;
    }

    /**
     * Passing null makes the overload below fetch the token from Firebase.
     */
    public static void initRegistration(Context applicationContext) {
        initRegistration(applicationContext, null);
    }
	
	/**
	 * Obtiene el token de la plataforma. Para esto es necesario que la aplicacion
	 * contenedora lo registre en su Application. 
	 */
	public static void initRegistration(Context applicationContext, String token) {
		// Exceptions from init (for example InvalidParameterException) or from starting the token
		// request are logged, not rethrown; failures of the asynchronous token fetch arrive
		// through the failure listener instead.
		try {
                INSTANCE.init(applicationContext);
                // A non-empty token supplied by the caller skips the Firebase lookup entirely.
                if (token != null && !token.isEmpty())
                    RegistrationHandler.handleRegistration(token);
                else
                {
                    FirebaseMessaging.getInstance().getToken()
                            .addOnSuccessListener(new OnSuccessListener<String>() {
                                @Override
                                public void onSuccess(String token) {
                                    Log.d(TAG, "GCM Registration Token received");
                                    RegistrationHandler.handleRegistration(token);
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    Log.d(TAG, "getTokenWithSuccess: " + e);
                                }
                            });
                }
		} catch (Exception e) {
			Log.e(TAG, "Failed to complete token refresh", e);
		}
	}
	
	/**
	 * The tracker is created once and shared with updateLocation(); passing false here requests
	 * continuous updates, unlike the single capture.
	 */
	public void autoUpdateLocation(long minTime, long minDistance) {
        if (locationManager == null)
            locationManager = new LocationTracker();

        locationManager.startUpdates(minTime, minDistance, false);
	}

	public void checkForPendingNotifications() {
		if (!initialized || !isRegistered) {
			throw new RuntimeException(
					"Push SDK needs to be initialized and registered before invoking checkForPendingNotifications");
		}

        // A new task is built on every call because an AsyncTask instance can run only once.
        NotificationFetchTask fetch = new NotificationFetchTask();
        fetch.execute();
	}
	
	public String getAppUUID() {
		return this.applicationId;
	}

    public Context getCtx() {
        return ctx;
    }

    /**
     * Checks three sources in order: the in-memory field, then the saved preference, then
     * DeviceIdHelper.resolveAndroidId. A resolved value is kept only in the field; nothing here
     * writes PREFS_DEVICE_MAC.
     */
    public String getDeviceMAC() {
        // Already retrieved it
        if (!TextUtils.isEmpty(deviceMAC))
            return deviceMAC;
        // Not retrieved, but maybe saved
        deviceMAC = preferences.getString(PREFS_DEVICE_MAC, null);
        // Not saved, then resolve
        if (TextUtils.isEmpty(deviceMAC))
            deviceMAC = DeviceIdHelper.resolveAndroidId();

        return deviceMAC;
    }

    /**
     * Returns the device id, waiting up to the given timeout (in milliseconds) for it to be set
     * @return the device id, or null if it was not set in time
     */
	public String getDeviceUUID(long timeout) {
		// When the id is not yet set, this polls every 100 ms until setDeviceUUID assigns it or
		// the timeout passes. For example, a 1000 ms timeout makes about ten sleeps. A timeout of
		// zero or less returns null immediately, and interruptions are ignored while the loop
		// continues.
		if (!initialized) throw new RuntimeException("Push SDK needs to be initialized before invoking getDeviceUUID");

		Log.d(TAG, "On getting device id...");
		if (deviceUUID != null) {
			return deviceUUID;
		}

        // this is potentially blocking on the first run
        long start;
        long now = start = System.currentTimeMillis();
        while (deviceUUID == null && (now - start) < timeout) {
            try {
                Thread.sleep(100);
            }catch(InterruptedException ex) {}
            now = System.currentTimeMillis();
        }

		return deviceUUID;
	}

	public String getGatewayAddress() {
		return gatewayAddress;
	}
	
	/**
	 * Obtiene una instancia del handler
	 * @return the callback handler, or null if it can not be instantiated
	 */
	public PushNotificationsCallback getHandler() {
        // A handler passed to init(Context, cb) is already cached here, so the manifest class is
        // used only when none was given.
        if (this.callbackHandler == null) {
            try {
                String className = this.backgroundHandlerClass;
                if (className == null) {
                    Log.e(TAG, "Callback handler class isn't set!. Can not instantiate the handler. Check manifest if the com.ixvarel.push.sdkpush.backgroundCallbackHandlerClass is setted");
                    return null;
                }

                // The class must have an accessible no-argument constructor and implement
                // PushNotificationsCallback. Any failure returns null and leaves the cache empty,
                // so the next call tries again.
                Class<?> clazz = Class.forName(className);
                PushNotificationsCallback cbInst = (PushNotificationsCallback)clazz.newInstance();

                this.callbackHandler = cbInst;
                if (this.callbackHandler == null) {
                    Log.e(TAG, "Callback handler isn't set!");
                    return null;
                }
            } catch (Exception e) {
                Log.e(TAG, "Callback handler isn't set!");
                return null;
            }
        }
		return this.callbackHandler;
	}

    public Location getLastKnownPosition() {
        // A GPS fix is preferred; the tracker's last cached location is the fallback and may also
        // be null.
        Location result = LocationTracker.getGpsLocation();
        if (result == null)
            result = LocationTracker.getLastLocation();
        return result;
    }

    public List<String> getLoggedUsers() {
        // Returns a copy, so changes made by the caller do not reach the internal list.
        return new ArrayList<>(loggedUsers);
    }

    public String getPlatformToken() {
		return this.platformToken;
    }

    public String getPreferencesFilename() {
       return preferencesFilename;
    }

    public void init(Context context) {
        if (initialized) {
            return;
        }
        this.ctx = context;
        Log.d(TAG, "onInit");

        ApplicationInfo ai;

        try {
            // ApplicationInfo.metaData is null when the manifest declares no meta-data, so the
            // reads below need at least the applicationId entry.
            ai = this.ctx.getPackageManager().getApplicationInfo(this.ctx.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new InvalidParameterException("Invalid package name: package not found");
        }

        this.applicationId = ai.metaData.getString("com.ixvarel.push.sdkpush.applicationId");
        useProdGateway = ai.metaData.getBoolean("com.ixvarel.push.sdkpush.useProdGateway");
        backgroundHandlerClass = ai.metaData.getString("com.ixvarel.push.sdkpush.backgroundCallbackHandlerClass");

        if (TextUtils.isEmpty(applicationId)) {
            throw new InvalidParameterException("Application Id must be defined as meta-data in Android manifest under the name: com.ixvarel.push.sdkpush.applicationId");
        }

        // Bundle.getBoolean defaults to false, so a missing useProdGateway entry selects the
        // "address.debug" key.
        this.gatewayAddress = ai.metaData.getString(useProdGateway ? "address.production" : "address.debug");

        initialized = true;

        // Runs after ctx is set, because it opens the preferences through it.
        this.readPreferences();
    }

    /**
     * SDK initialization
     */
	public void init(Context context, PushNotificationsCallback cb) throws InvalidParameterException {
        // Once initialized, a later call returns here and the new callback is ignored.
        if (initialized) {
            return;
        }

        if (cb == null) {
            throw new InvalidParameterException("A PushNotificationsCallback instance must be provided");
        }
        // Stored before init so getHandler returns it instead of instantiating the manifest class.
        this.callbackHandler = cb;

        init(context);

        // close the gateway connection
        GatewayClient gc = GatewayClient.instance;
        // Closes the shared gateway client after each first-time initialization through this
        // overload.
        gc.close();
	}
	
	public synchronized boolean isFirstRun() {
		return this.firstRun;
	}

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isProdGateway() {
        return useProdGateway;
    }

    public boolean isRegistered() {
		return isRegistered;
	}

    /**
     * Adds a new user to logged user list
     */
    public void loginUser(String userId, boolean clearExisting) {
        if (loggedUsers == null)
            loggedUsers = new ArrayList<String>(1);

        // A duplicate id returns before any clearing. For example, loginUser("a", true) with
        // ["a","b"] keeps both ids and sends nothing.
        if (loggedUsers.contains(userId))
            return;

        if (clearExisting) {
            loggedUsers.clear();
        }

        loggedUsers.add(userId);

        // The task receives the live list, not a copy.
        UpdateLoggedUsersTask task = new UpdateLoggedUsersTask(loggedUsers);
        task.execute();
    }

    /**
     * Removes all users from the logged user list
     */
    public void logoutAllUsers() {
        // The in-memory loggedUsers list is not changed here; only an empty list is handed to the
        // task.
        List<String> users = Collections.emptyList();
        UpdateLoggedUsersTask task = new UpdateLoggedUsersTask(users);
        task.execute();
    }

    /**
     * Removes logged user from the list
     */
    public void logoutUser(String userId) {
        if (!loggedUsers.contains(userId))
            return;

        // If nothing is removed, no update task is started.
        if (!loggedUsers.remove(userId))
            return;

        UpdateLoggedUsersTask task = new UpdateLoggedUsersTask(loggedUsers);
        task.execute();
    }

    public boolean markNotificationAsRead(Long notificationId) {
        GatewayClient client = GatewayClient.instance;
        return client.markNotificationRead(notificationId);
    }

    /**
     * Loads the token, registration state, device ids, logged users and cached location from the SharedPreferences
     */
    public void readPreferences() {
        preferences = this.ctx.getSharedPreferences(
                PushNotifications.INSTANCE.getPreferencesFilename(),
                Context.MODE_PRIVATE);

        this.platformToken = preferences.getString(PREFS_TOKEN, null);
        isRegistered = preferences.getBoolean(PREFS_REGISTERED, false);

        loadDeviceIds();

        // Splits the saved text on ';', so "u1;u2" becomes [u1, u2].
        this.loggedUsers = DeviceIdHelper.split(';', preferences.getString(PREFS_LOGGED_USERS, ""));

        // restore location
        String location = preferences.getString(PREFS_CACHED_LOCATION, "");
        location = location.trim();
        // An empty value means no location was cached, and the rest of the method is skipped.
        if (TextUtils.isEmpty(location))
            return;

        List<String> geo = DeviceIdHelper.split(';', location);

        // build and retrieve fix location
        Location fix = new Location(LocationManager.PASSIVE_PROVIDER);
        fix.removeAltitude();
        // Expects latitude then longitude in the order saveLocation writes them. For example,
        // "40.4;-3.7" gives latitude 40.4 and longitude -3.7; non-numeric text throws
        // NumberFormatException.
        fix.setLatitude(Double.valueOf(geo.get(0)));
        fix.setLongitude(Double.valueOf(geo.get(1)));

        // restore cached value
        LocationTracker.setLastLocation(fix);
    }

    public void register() throws NotInitializedException {
            Log.d(TAG, "onRegister");
            if (!initialized) {
                throw new NotInitializedException();
            }

            // checkPlayServices returns true in every case, so registration always proceeds; the
            // init call inside initRegistration returns early because the instance is already
            // initialized.
            if (checkPlayServices()) {
                Log.i(TAG, "Going to register in the push gateway...");
                initRegistration(ctx);
            }
    }

    public void saveLocation(Location fix) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(
                PushNotifications.INSTANCE.getPreferencesFilename(),
                Context.MODE_PRIVATE).edit();

        // Latitude must come first to match the geo.get(0) and geo.get(1) parsing in
        // readPreferences.
        List<String> iter = new ArrayList<String>(2);
        iter.add(String.valueOf(fix.getLatitude()));
        iter.add(String.valueOf(fix.getLongitude()));

        editor.putString(PREFS_CACHED_LOCATION, DeviceIdHelper.join(';', iter));
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public void saveLoggedUsers(List<String> users) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(
                PushNotifications.INSTANCE.getPreferencesFilename(),
                Context.MODE_PRIVATE).edit();

        editor.putString(PREFS_LOGGED_USERS, DeviceIdHelper.join(';', users));
        editor.commit();

        // Keeps the caller's list object itself, so later changes to that list also change the
        // SDK's logged users.
        this.loggedUsers = users;
    }

    public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public void setDeviceUUID(String deviceId) {
		// Null ids are ignored, so the stored value and the callback stay as they were.
		if (deviceId == null) {
			Log.w(TAG, "Received a null device id");
			return;
		}

        String old = this.deviceUUID;
		this.deviceUUID = deviceId;

        // Notify the handler that the device id changed
        if (old != null && !old.equals(deviceId)) {
            PushNotificationsCallback cb = getHandler();
            if (cb != null) {
                cb.onDeviceUUIDReset();
            }
        }

		// Save to disk
		SharedPreferences.Editor editor = this.ctx.getSharedPreferences(
				PushNotifications.INSTANCE.getPreferencesFilename(),
				Context.MODE_PRIVATE).edit();
        editor.putString(PREFS_DEVICE_UUID, deviceId);
		editor.commit();
	}

	/**
	 * Does nothing, so the call in unregister leaves firstRun unchanged.
	 */
	public synchronized void setFirstRun(boolean isFirstRun) {
        // intentionally does nothing
	}

	public void setPreferencesFilename(String preferencesFilename) {
		if (preferencesFilename == null) {
			return;
		}
		this.preferencesFilename = preferencesFilename;
	}

	public void setRegistered(boolean isRegistered) {
        // Updates the shared static flag and persists it, so readPreferences restores the same
        // state on the next init.
        PushNotifications.isRegistered = isRegistered;

        SharedPreferences.Editor editor = ctx.getSharedPreferences(
                PushNotifications.INSTANCE.getPreferencesFilename(),
                Context.MODE_PRIVATE).edit();

        editor.putBoolean(PREFS_REGISTERED, isRegistered);
        editor.commit();
	}

	public void unregister() throws NotInitializedException {
		if (!initialized) {
			throw new NotInitializedException();
		}
		setFirstRun(true);

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean> () {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // deleteToken only starts the deletion; TRUE is returned without waiting for its
                // outcome.
                FirebaseMessaging.getInstance().deleteToken();
                return Boolean.TRUE;
            }

            @Override
            protected void onPostExecute(Boolean wasSuccess) {
                // onPostExecute runs on the main thread, so the registration flag is cleared and
                // the handler is notified there.
                if (wasSuccess) {
                    setRegistered(false);

                    PushNotificationsCallback callbackHandler = getHandler();
                    if (callbackHandler != null) {
                        callbackHandler.onUnregistered();
                    }
                }
                else
                    Log.d(TAG, "Token could not be deleted!");
            }
        };
        task.execute();
	}

    /**
     * Triggers a single location capture
     */
	public void updateLocation() {
        if (locationManager == null)
            locationManager = new LocationTracker();

        // Requests one capture with a minimum time of 300000 ms (five minutes) and a minimum
        // distance of 100.
        locationManager.startUpdates(300000L, 100L, true);
	}

    /**
     * Updates the position in the background
     * @param latitude
     * @param longitude
     */
    public void updateLocation(double latitude, double longitude) {
        AsyncTask<Double,Void, Void> task = new AsyncTask<Double,Void, Void>() {
            @Override
            protected Void doInBackground(Double... params) {
                // params[0] is latitude and params[1] is longitude, matching the execute arguments
                // below.
                LocationTracker.updatePosition(params[0],params[1]);
                return null;
            }
        };

        task.execute(latitude, longitude);
    }

    /**
     * Loads the saved device identifiers, resolving the MAC when it was not saved
     */
    private void loadDeviceIds() {
        this.deviceUUID = preferences.getString(PREFS_DEVICE_UUID, null);
        this.deviceMAC = preferences.getString(PREFS_DEVICE_MAC, null);

        // not saved, then resolve
        if (TextUtils.isEmpty(this.deviceMAC))
            this.deviceMAC = DeviceIdHelper.resolveAndroidId();
    }
}
