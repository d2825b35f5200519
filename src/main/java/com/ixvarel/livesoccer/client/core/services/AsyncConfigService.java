/*
 * Process-wide holder of the local User, the device id and push-registration state. initApp
 * installs a TLS socket factory, registers a local broadcast receiver and starts
 * PushNotificationsHandler. When that handler broadcasts its result, finishedPushHandlerInit
 * notifies the pending listeners once and stores the device id and anonymous flag in shared
 * preferences. The User is cached in memory and persisted through InternalStorage. Team and
 * competition favorites are mirrored into sets of string ids for fast lookups, and these sets are
 * rebuilt on every user update.
 */
package com.ixvarel.livesoccer.client.core.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvarel.livesoccer.client.common.enums.user.UserType;
import com.ixvarel.livesoccer.client.common.model.user.FavoriteCompetition;
import com.ixvarel.livesoccer.client.common.model.user.SubscribedTeam;
import com.ixvarel.livesoccer.client.common.model.user.User;
import com.ixvarel.livesoccer.client.core.pushnotifications.PushNotificationsHandler;
import com.ixvarel.livesoccer.client.core.pushnotifications.PushNotificationsServiceResponse;
import com.ixvarel.livesoccer.client.core.utils.InternalStorage;
import com.ixvarel.push.sdk.api.PushNotifications;
import com.ixvarel.push.sdk.api.exceptions.NotInitializedException;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Singleton keeping the local user, the device id and the push
 * registration state of the application
 */
public class AsyncConfigService
{

	/**
	 * Callback for the end of push registration; each registered handler is called at most once,
	 * after which the list is cleared.
	 */
	public static interface AsyncConfigServiceHandler
	{
		void onServiceFinished(PushNotificationsServiceResponse response);
	}

	/**
	 * Created by the first getInstance call that has a non-null context.
	 */
	private static AsyncConfigService instance;

	private static final String TAG = AsyncConfigService.class.getSimpleName();
	
	// Private
	private Context context;
	/**
	 * In-memory cache of the user, loaded lazily from the preferences file and replaced by
	 * updateUserLocally.
	 */
	private User mUserInstance;

	private static final String USER_PREFERENCES_FILENAME = "user";
	
	/**
	 * String forms of team and competition ids from the local user; null until first built.
	 */
	private Set<String> hashSetTeamFavorites, hashSetCompetitionFavorites;
	/**
	 * Pending listeners, invoked and then cleared by callOnServiceListeners.
	 */
	private List<AsyncConfigServiceHandler> listConfigServiceListener;
	private BroadcastReceiver broadcastReceiver;
	/**
	 * Set true by initApp and reset by finishedPushHandlerInit, or when the push handler fails to
	 * start.
	 */
	private boolean serviceIsInit;
	private boolean foreground = false; 

	//-----------------Shared Prefs----------------------
	private static final String CONFIG_SERVICE_SHARED_PREFS_NAME = "com.ixvarel.livesoccer.client.core.services.AsyncConfigService";
	private static final String CONFIG_SERVICE_SHARED_PREFS_SOCIAL_NET_KEY = "CONFIG_SERVICE_SHARED_PREFS_SOCIAL_NET_KEY";
	/**
	 * Preference key holding the stored device id.
	 */
	private static final String CONFIG_SERVICE_SHARED_PREFS_DEVICE_ID_KEY = "CONFIG_SERVICE_SHARED_PREFS_DEVICE_ID_KEY";
	/**
	 * Preference key for the flag that forces the local user to ANONYMOUS.
	 */
	private static final String CONFIG_SERVICE_SHARED_PREFS_ANONYM_USER = "CONFIG_SERVICE_SHARED_PREFS_ANONYMOUS_USER";
	private static final String CONFIG_SERVICE_SHARED_PREFS_USER_KEY = "CONFIG_SERVICE_SHARED_PREFS_USER_KEY";

	private AsyncConfigService(Context cx) {
		context = cx;
		serviceIsInit = false;
	}

	/**
	 * A non-null context creates the instance or replaces its context, so the latest caller's
	 * context wins. A null context only returns the current instance, which may be null;
	 * getStaticDeviceUUID relies on this to read without changing state.
	 */
	public static AsyncConfigService getInstance(Context cx) {
		
		if (cx != null)
		{
			if (instance == null)
				instance = new AsyncConfigService(cx);
			else
				instance.setContext(cx);
		}
		return instance;
	}

	/**
	 * Initialize the service
	 * 
	 */
	public void initApp() throws NoSuchAlgorithmException, KeyManagementException {
		
		Log.d(AsyncConfigService.TAG , "Callback of initApp");
		
		// initApp's setup runs only when isServiceIsInit is false; see that method for when that
		// happens.
		if (!isServiceIsInit())
		{
			Log.d(AsyncConfigService.TAG , "true Callback of initApp");

			// Installed before the push handler starts, so HTTPS connections opened afterwards use
			// this default factory.
			setupSSL();
	        
			// Registering before start means a response broadcast sent during startup already has
			// a receiver.
			registerBroadcastReceiverPushHandler();
			
			// Set before starting; if the handler throws NotInitializedException the flag is
			// cleared so a later initApp can try again.
			setServiceIsInit(true);
			
			try {
				PushNotificationsHandler pushHandler = new PushNotificationsHandler(
						context);
				pushHandler.start();
			} catch (NotInitializedException nie) {
				Log.e(TAG, "NotInitializedException: " + nie);
				setServiceIsInit(false);
			}
		}
	}

	/**
	 * Login to the backend with the given device id
	 * 
	 * @param deviceUUID
	 * @throws IOException 
	 */
	public void loginService(String deviceUUID) throws IOException
	{
		// IOException from the login propagates. When a user comes back, it is saved locally
		// first, then the user is logged into the push SDK if the SDK exists and the id is
		// non-empty; SDK errors are only logged.
		Log.d(AsyncConfigService.TAG, "My Device ID: " + deviceUUID);
		
		User user = LoginService.login(deviceUUID);
		
		if (user != null)
		{
			updateUserLocally(user);
			try 
			{

					if (PushNotifications.INSTANCE!=null && user != null && user.getUserId() != null && user.getUserId().length() > 0)
						PushNotifications.INSTANCE.loginUser(user.getUserId(), true);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}
	
	
	/**
	 * Login to the backend with the stored device id when the user is not anonymous
	 * 
	 */
	public void loginServiceOnServer() throws IOException
	{
		String myDeviceId = getDeviceUUID();
		User user = null;
		// Runs nothing if no device id is known or the user type is ANONYMOUS, which includes
		// having no stored user at all.
		if(myDeviceId != null && !getUserType().equals(UserType.ANONYMOUS))
		{
			user = LoginService.login(myDeviceId);
			if (user != null)
				updateUserLocally(user);
		}
	}
	

	/**
	 * Returns ANONYMOUS when there is no local user or its type is null.
	 */
	public UserType getUserType()
	{
		User user = getUserLocally();
		if (user != null && user.getType()!=null)
			return user.getType();
		else
			return UserType.ANONYMOUS;

	}
	
	/**
	 * Get a local copy of a User
	 * 
	 * @return Local User
	 */
	public synchronized User getUserLocally() {
		// If the context is null or the read fails, the cache stays null and the next call tries
		// the file again.
		if (mUserInstance == null) {
			if (context != null)
			{
				try {
					mUserInstance = (User) InternalStorage.readPreferencesFile(
							context, USER_PREFERENCES_FILENAME, User.class);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		}
		return mUserInstance;
	}

	/**
	 * Update the user locally
	 * 
	 * @param user
	 */
	public synchronized User updateUserLocally(User user) {
		// With a null user or context nothing changes and the current cache is returned. Otherwise
		// the cache is assigned before the id sets are rebuilt, because those rebuilds read the
		// user through getUserLocally.
		if (user != null && context != null) {

			try {
				
				User oldUser = (User) InternalStorage.readPreferencesFile(context, USER_PREFERENCES_FILENAME, User.class);
				
				mUserInstance = user;
				// The local anonymous flag overrides the type sent by the server. Since user and
				// mUserInstance are the same object, the forced type is also what gets written to
				// the file.
				if (isLocalAnonymous()) 
				{
					mUserInstance.setType(UserType.ANONYMOUS);
				}

				updateTeamsSubscribedMemory();
				updateFavoriteCompetitionsMemory();

				InternalStorage.writePreferencesFile(context,USER_PREFERENCES_FILENAME, user);

				
			} catch (Exception e) {
				// A failure is only logged; the cache may already hold the new user even if the
				// write did not happen.
				Log.e(TAG, e.getMessage(), e);
			}
		}
		return mUserInstance;

	}

	// -----------------------Anonymous User-----------------------

	private boolean isLocalAnonymous() {

		SharedPreferences myPrefs = getContext()
				.getSharedPreferences(CONFIG_SERVICE_SHARED_PREFS_NAME,
						Context.MODE_PRIVATE);
		boolean isAnonymous = false;
		if (myPrefs != null){

			// Defaults to false when the flag was never written.
			isAnonymous = (myPrefs.getBoolean(CONFIG_SERVICE_SHARED_PREFS_ANONYM_USER, false));
		}
		
		return isAnonymous;
	}

	public static void updateLocalAnonymous(Context myContext, boolean isAnonymous) {
		if (myContext != null) {
			SharedPreferences.Editor editor = myContext
					.getSharedPreferences(CONFIG_SERVICE_SHARED_PREFS_NAME,
							Context.MODE_PRIVATE).edit();
			editor.putBoolean(CONFIG_SERVICE_SHARED_PREFS_ANONYM_USER, isAnonymous);
			// commit writes synchronously, so the flag is visible as soon as this returns.
			editor.commit();

		}
	}

	// ------------------PRIVATE-----------------------

	private void finishedPushHandlerInit(String deviceUUID, PushNotificationsServiceResponse response) {

		// Listeners run before the new device id is stored, so a listener calling getDeviceUUID
		// still reads the previous value.
		setServiceIsInit(false);
		callOnServiceListeners(response);

		if (deviceUUID != null)
		{
			// An id of exactly 32 characters clears the anonymous flag, and any other length sets
			// it. A null id leaves both the flag and the stored id untouched.
			updateLocalAnonymous(getContext(), (deviceUUID.length() != 32 ));
			updateDeviceUUID(deviceUUID);
		}
	}

	private void registerBroadcastReceiverPushHandler() {
		// The receiver is created and registered only once, on the first initApp that gets this
		// far.
		if (broadcastReceiver == null)
		{
			broadcastReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context aContext, Intent intent) {
					// Only the push-response action is handled; the response and the device id
					// both come from the intent extras.
					if (intent.getAction().equalsIgnoreCase(
							"PUSH_NOTIFICATIONRESPONSE_BROADCAST_ACTION")) {
						PushNotificationsServiceResponse response = (PushNotificationsServiceResponse) intent
								.getSerializableExtra("PUSH_NOTIFICATION_REGISTER_RESPONSE_EXTRA");
						
						String deviceUUID = intent.getStringExtra("PUSH_NOTIFICATION_REGISTER_DEVICEID_EXTRA");

						finishedPushHandlerInit(deviceUUID, response);
					}
				}
			};
			// LocalBroadcastManager delivers only broadcasts sent inside this process.
			LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, new IntentFilter(
							"PUSH_NOTIFICATIONRESPONSE_BROADCAST_ACTION"));
		}
	}

	/**
	 * Reads the DeviceUUID stored in the shared preferences and, when
	 * none is stored, asks the Push Notification SDK if it is initialized
	 * 
	 * 
	 * @return the DeviceUUID or null
	 */
	public static String getStaticDeviceUUID() {

		String deviceID=null;
		// Passing null to getInstance reads the instance without replacing its context.
		if (getInstance(null) != null
				&& getInstance(null).getContext() != null) {
			deviceID = getInstance(null)
					.getContext()
					.getSharedPreferences(CONFIG_SERVICE_SHARED_PREFS_NAME,
							Context.MODE_PRIVATE).getString(CONFIG_SERVICE_SHARED_PREFS_DEVICE_ID_KEY, null);
		}

		// The id from the push SDK is returned but not stored here.
		if ( deviceID == null
				&& PushNotifications.INSTANCE != null
				&& PushNotifications.INSTANCE.isInitialized()) {
			deviceID = PushNotifications.INSTANCE.getDeviceUUID(4000L);
			
			Log.i(PushNotificationsHandler.TESTE, "--->  dcastResponse(PushNotifica");
			
		 }
		return  deviceID;
	}

	/**
	 * Reads the DeviceUUID stored in the shared preferences of this
	 * context, falling back to getStaticDeviceUUID
	 * 
	 * 
	 * @return the DeviceUUID or null
	 */
	public String getDeviceUUID() {
		// Preferences of the current context are checked first, then getStaticDeviceUUID. Any
		// exception is logged, and whatever was found so far is returned.
		String deviceUUID = null;
		try {
			if (context != null) {

				deviceUUID = context
						.getSharedPreferences(CONFIG_SERVICE_SHARED_PREFS_NAME,
								Context.MODE_PRIVATE).getString(
										CONFIG_SERVICE_SHARED_PREFS_DEVICE_ID_KEY,
										null);
			}

			if (deviceUUID == null) {
				deviceUUID = getStaticDeviceUUID();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return  deviceUUID;
	}

	/**
	 * Store the DeviceUUID. If it has 32 characters and differs from the
	 * last one, the device id on the server is replaced
	 * 
	 * 
	 * @param deviceUUID
	 */
	public void updateDeviceUUID(String deviceUUID) {

		// The old id is read before the write because the comparison and the server update below
		// need the previous value.
		String oldDeviceUUID = getDeviceUUID();
		try {

			if (context != null && deviceUUID != null) {

				SharedPreferences.Editor editor = context.getSharedPreferences(CONFIG_SERVICE_SHARED_PREFS_NAME,Context.MODE_PRIVATE).edit();
				
				editor.putString(CONFIG_SERVICE_SHARED_PREFS_DEVICE_ID_KEY, deviceUUID);
				editor.commit();
				
				// For example, a first 32-character id with no old id is stored and sent to the
				// server with null as the old id. A 20-character id is stored but not sent.
				if ( deviceUUID != null && deviceUUID.length() == 32 && (oldDeviceUUID == null || !deviceUUID.equals(oldDeviceUUID)) ) {
					
					final String oldDeviceUUIDfinal = oldDeviceUUID;
					
					(new AsyncTask<String, Void, Void>() {

						@Override
						protected Void doInBackground(String... params) {
							// The old id comes from the task parameter. The new id is read again
							// from preferences at run time, and right after the commit above that
							// is the value just stored.
							LoginService.updateDeviceId(params[0], AsyncConfigService.getInstance(context).getDeviceUUID());
							return null;
						}

					}).execute(oldDeviceUUIDfinal);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Returns a new list, so changing it leaves the user's subscription set as it was; the list is
	 * empty when there is no user or no subscriptions.
	 */
	public List<SubscribedTeam> getListTeamsSubscribed() {
		User localUser = getUserLocally();
		List<SubscribedTeam> listSubscibedTeams = new ArrayList<SubscribedTeam>();
		if (localUser != null && localUser.getTeamSubscriptions() != null) {
			listSubscibedTeams.addAll(localUser.getTeamSubscriptions());
		}
		return listSubscibedTeams;
	}

	/**
	 * Ids are compared as String.valueOf(getTeamId()), so the argument must match that text form.
	 */
	public boolean isTeamSubscribed(String teamID) {
		// checar na variavel de in memory
		if (hashSetTeamFavorites == null) {
			updateTeamsSubscribedMemory();
		}
		return hashSetTeamFavorites.contains(teamID);
	}
	
	
	public boolean hasFavoriteTeams() {
		List<SubscribedTeam> listSubscibedTeams = getListTeamsSubscribed();
		return listSubscibedTeams != null && !listSubscibedTeams.isEmpty();
	}
	
	/**
	 * The set is rebuilt from the current local user; clearing it in place keeps the same set
	 * object.
	 */
	private void updateTeamsSubscribedMemory() {
		if (hashSetTeamFavorites == null) {
			hashSetTeamFavorites = new HashSet<String>();
		} else {
			hashSetTeamFavorites.clear();
		}
		List<SubscribedTeam> listSubscibedTeams = getListTeamsSubscribed();
		for (SubscribedTeam subscribedTeam : listSubscibedTeams) {
			hashSetTeamFavorites.add(String.valueOf(subscribedTeam.getTeamId()));
		}
		
	}
	
	
	public List<FavoriteCompetition> getListFavoriteCompetitions() {
		User localUser = getUserLocally();
		List<FavoriteCompetition> listFavoriteCompetitions = new ArrayList<FavoriteCompetition>();
		if (localUser != null && localUser.getFavoriteCompetitions()!= null) {
			listFavoriteCompetitions
					.addAll(localUser.getFavoriteCompetitions());
		}
		return listFavoriteCompetitions;
	}

	/**
	 * Builds the set on first use; ids match String.valueOf(getCompetitionId()).
	 */
	public boolean isFavoriteCompetition(String competitionID) {
		if (hashSetCompetitionFavorites == null) {
			updateFavoriteCompetitionsMemory();
		}
		return hashSetCompetitionFavorites.contains(competitionID);
	}
	
	public boolean hasFavoriteCompetitions() {
		List<FavoriteCompetition> listFavoriteCompetitions = getListFavoriteCompetitions();
		return listFavoriteCompetitions != null && !listFavoriteCompetitions.isEmpty();
	}
	
	private void updateFavoriteCompetitionsMemory() {
		if (hashSetCompetitionFavorites == null) {
			hashSetCompetitionFavorites = new HashSet<String>();
		} else {
			hashSetCompetitionFavorites.clear();
		}
		List<FavoriteCompetition> listFavoriteCompetitions = getListFavoriteCompetitions();
		for (FavoriteCompetition favoriteCompetitions : listFavoriteCompetitions) {
			hashSetCompetitionFavorites.add(String.valueOf(favoriteCompetitions.getCompetitionId()));
		}
		
	}
	
	/**
	 * The list becomes a set, so entries equal under equals collapse, and null becomes an empty
	 * set. The user is then persisted. With no local user the list is dropped and the id set is
	 * rebuilt empty.
	 */
	public void updateFavoriteCompetitionListLocally(List<FavoriteCompetition> listFavoriteCompetitions) {
		User localUser = getUserLocally();
		if (localUser != null) {
			if(listFavoriteCompetitions != null)
			{
				localUser.setFavoriteCompetitions(new HashSet<FavoriteCompetition>(listFavoriteCompetitions));
			}
			else
			{
				localUser.setFavoriteCompetitions(new HashSet<FavoriteCompetition>());
			}
			updateUserLocally(localUser);
		}
		updateFavoriteCompetitionsMemory();
	}
	
	/**
	 * Same flow as the competition variant: the list becomes a set, null gives an empty set, and
	 * the result is persisted before the id set is rebuilt.
	 */
	public void updateSubscribedTeamsListLocally(List<SubscribedTeam> listSubscribedTeams) {
		User localUser = getUserLocally();
		if (localUser != null) {
			if (listSubscribedTeams != null)
			{
				localUser.setTeamSubscriptions(new HashSet<SubscribedTeam>(
						listSubscribedTeams));
			}
			else
			{
				localUser.setTeamSubscriptions(new HashSet<SubscribedTeam>());
			}
			updateUserLocally(localUser);
		}
		updateTeamsSubscribedMemory();
	}
	
	/**
	 * Always returns a list, empty when there is no user or no subscriptions.
	 */
	public List<SubscribedTeam> getSubscribedTeamsListLocally() {
		User localUser = getUserLocally();
		List<SubscribedTeam> listSubscribedTeams = null;
		if (localUser != null && localUser.getTeamSubscriptions()!= null) {
			listSubscribedTeams = new ArrayList<SubscribedTeam>(localUser.getTeamSubscriptions());
		}
		return listSubscribedTeams != null ? listSubscribedTeams :new ArrayList<SubscribedTeam>();
	}

	public boolean isServiceIsInit() {
		// True only while the flag is set and no user is stored, so once a user exists a later
		// initApp runs its setup again.
		return serviceIsInit && getUserLocally() == null;
	}

	public void setServiceIsInit(boolean serviceIsInit) {
		this.serviceIsInit = serviceIsInit;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	

	

	/**
	 * The handler is appended even if it is already present, in which case it is called once per
	 * entry.
	 */
	public void setConfigServiceListener(
			AsyncConfigServiceHandler onServiceListener) {
		if (listConfigServiceListener == null)
			listConfigServiceListener = new ArrayList<AsyncConfigService.AsyncConfigServiceHandler>();
		listConfigServiceListener.add(onServiceListener);
	}
	
	/**
	 * Call all service listeners, and also clear them on stack
	 */
	public void callOnServiceListeners(
			PushNotificationsServiceResponse response) {
		// Each non-null handler gets the response, then the list is emptied. If a handler throws,
		// the rest are skipped and the list is not cleared.
		try {
			if (listConfigServiceListener != null) {
				for (AsyncConfigServiceHandler handler : listConfigServiceListener) {
					if (handler != null) {
						handler.onServiceFinished(response);
					}
				}
				listConfigServiceListener.clear();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	// Installs a TLS socket factory using the platform's default certificate checks
	private static void setupSSL() throws KeyManagementException, NoSuchAlgorithmException {
 
        SSLContext sc = SSLContext.getInstance("TLS"); 
        sc.init(null, null, new SecureRandom()); 
        // This is a static default, so it applies to every HttpsURLConnection created afterwards
        // in the process.
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        
    }

	public boolean isForeground() {
		return foreground;
	}

	/**
	 * Just the negation of the flag that callers set through setForeground.
	 */
	public boolean isBackground() {
		return !foreground;
	}

	public void setForeground(boolean foreground) {
		this.foreground = foreground;
	}

	/**
	 * Falls back to the user type's name, such as "ANONYMOUS", when there is no local user or its
	 * id is null.
	 */
	public String getUserId() 
	{
		String userId = getUserType().name();
		if(getUserLocally() != null && getUserLocally().getUserId() != null)
		{
			userId = getUserLocally().getUserId();
		}
		
		return  userId;
	}

}
