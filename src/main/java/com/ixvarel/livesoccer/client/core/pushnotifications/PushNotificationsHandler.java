/*
 * Connects the app to the push SDK singleton PushNotifications.INSTANCE and receives its callbacks
 * through the PushNotificationsCallback methods. start() initialises and registers on a background
 * thread, then asks for the device UUID. Incoming messages are a JSON envelope with "type",
 * "content" and sometimes "extraContent"; they are parsed with Gson into model objects, wrapped in
 * an Intent whose action names the kind, and handed straight to
 * PushNotificationReceiver.onReceive. Every registration outcome ends in sendBroadcastResponse,
 * which settles a device id, updates AsyncConfigService, logs in and broadcasts the result
 * locally. The static alreadyInited flag, reset by start(), lets onDeviceUUIDReceived broadcast
 * SUCCESS at most once per start.
 */
package com.ixvarel.livesoccer.client.core.pushnotifications;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.ixvarel.livesoccer.client.LiveSoccerApplication;
import com.ixvarel.livesoccer.client.common.enums.PushNotificationType;
import com.ixvarel.livesoccer.client.common.enums.data.MatchEventType;
import com.ixvarel.livesoccer.client.common.model.data.Match;
import com.ixvarel.livesoccer.client.common.model.data.MatchEventGroup;
import com.ixvarel.livesoccer.client.common.model.notifications.NavigationNotification;
import com.ixvarel.livesoccer.client.common.model.notifications.PeriodChangeNotification;
import com.ixvarel.livesoccer.client.common.model.notifications.SystemNotification;
import com.ixvarel.livesoccer.client.common.model.notifications.VideoNotification;
import com.ixvarel.livesoccer.client.core.compact.MatchEventNotificationCompact;
import com.ixvarel.livesoccer.client.core.services.AdminService;
import com.ixvarel.livesoccer.client.core.services.AsyncConfigService;
import com.ixvarel.livesoccer.client.core.utils.LogUtils;
import com.ixvarel.livesoccer.client.core.utils.ObjectMapperInstance;
import com.ixvarel.livesoccer.client.utils.PushNotificationReceiver;
import com.ixvarel.push.sdk.api.PushNotifications;
import com.ixvarel.push.sdk.api.enums.PlatformRegistrationFailType;
import com.ixvarel.push.sdk.api.enums.RESTAnswerCodeType;
import com.ixvarel.push.sdk.api.exceptions.NotInitializedException;
import com.ixvarel.push.sdk.api.interfaces.PushNotificationsCallback;
import com.ixvarel.push.sdk.api.objects.PushNotification;
import com.ixvarel.push.sdk.api.objects.RESTAnswer;
import com.ixvarel.push.sdk.api.objects.ValidationError;
import com.ixvarel.push.sdk.api.utils.PushUtils;

import java.io.IOException;
import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class PushNotificationsHandler implements PushNotificationsCallback {
	
	public static String TESTE = "TESTES";
	private static final String TAG = PushNotificationsHandler.class.getSimpleName();
	
	/**
	 * Intent extra keys under which the Serializable payloads are stored; EXTRA_CONTENT is only
	 * set by the two-payload overload, which carries the related Match.
	 */
	public static final String CONTENT = "CONTENT";
	public static final String EXTRA_CONTENT = "EXTRACONTENT";
	
	/**
	 * Intent actions; PushNotificationReceiver tells notification kinds apart only by these
	 * strings, so changing one means changing it on the receiving side too.
	 */
	public static final String NEW_COMMENT_NOTIFICATION_ACTION = "com.pushnotifications.PushNotificationsHandler.NEW_COMMENT_NOTIFICATION_ACTION_V2";
	public static final String NEW_COMPETITION_ANNOUNCE_NOTIFICATION_ACTION = "com.pushnotifications.PushNotificationsHandler.NEW_COMPETITION_ANNOUNCE_NOTIFICATION_ACTION_V2";
	public static final String NEW_FIFA_NEWS_NOTIFICATION_ACTION = "com.pushnotifications.PushNotificationsHandler.NEW_FIFA_NEWS_NOTIFICATION_ACTION_V2";
	public static final String NEW_FORCED_LOGOUT_NOTIFICATION_ACTION = "com.pushnotifications.PushNotificationsHandler.NEW_FORCED_LOGOUT_NOTIFICATION_ACTION";
	public static final String NEW_MATCH_ANNOUNCE_NOTIFICATION_ACTION = "com.pushnotifications.PushNotificationsHandler.NEW_MATCH_ANNOUNCE_NOTIFICATION_ACTION_V2";
	public static final String NEW_MATCH_EVENT_NOTIFICATION_ACTION = "com.pushnotifications.PushNotificationsHandler.NEW_MATCH_EVENT_NOTIFICATION_ACTION_V2";
	public static final String NEW_MATCH_LINEUPS_ANNOUNCE_ACTION = "com.pushnotifications.PushNotificationsHandler.NEW_MATCH_LINEUPS_ANNOUNCE_ACTION";
	public static final String NEW_MATCH_PERIOD_CHANGE_ACTION = "com.pushnotifications.PushNotificationsHandler.NEW_MATCH_PERIOD_CHANGE_ACTION_V2";
	public static final String NEW_NAVIGATION_NOTIFICATION_ACTION = "com.pushnotifications.PushNotificationsHandler.NEW_NAVIGATION_NOTIFICATION_ACTION";
	public static final String NEW_SYSTEM_EVENT_NOTIFICATION_ACTION = "com.pushnotifications.PushNotificationsHandler.NEW_SYSTEM_EVENT_NOTIFICATION_ACTION_V2";
	public static final String NEW_TRANSFER_NOTIFICATION_ACTION = "com.pushnotifications.PushNotificationsHandler.NEW_TRANSFER_NOTIFICATION_ACTION_V2";
	public static final String NEW_USER_DATA_CHANGED_ACTION = "com.pushnotifications.PushNotificationsHandler.NEW_USER_DATA_CHANGED_ACTION";
	public static final String NEW_VIDEO_MATCH_NOTIFICATION_ACTION = "com.pushnotifications.PushNotificationsHandler.NEW_VIDEO_MATCH_NOTIFICATION_ACTION";
	
	/**
	 * Latest match event notification per match id, used to merge events while the SDK is
	 * collecting. It stays null until the first collecting call and is then only cleared, never
	 * reset to null.
	 */
	private Map<String, MatchEventNotificationCompact> pendingNotifications = null;
	
	/**
	 * Action and extras of the local broadcast that reports the registration result and the device
	 * id, which may be null.
	 */
	public static final String PUSH_NOTIFICATIONRESPONSE_BROADCAST_ACTION = "PUSH_NOTIFICATIONRESPONSE_BROADCAST_ACTION";
	public static final String PUSH_NOTIFICATION_REGISTER_RESPONSE_EXTRA = "PUSH_NOTIFICATION_REGISTER_RESPONSE_EXTRA";
	public static final String PUSH_NOTIFICATION_REGISTER_DEVICEID_EXTRA = "PUSH_NOTIFICATION_REGISTER_DEVICEID_EXTRA";
	
	private static final long DEVICEUUID_TIMEOUT = 30 * 1000;
	public static final String SHARED_PREFS_NAME = "PushNotifications" + "_SHARED_PREFS";
	public static final String SHARED_PREFS_ANONYMOUS_TEMPORARY_DEVICE_ID_KEY = "SHARED_PREFS_ANONYMOUS_TEMPORARY_DEVICE_ID_KEY";
	/**
	 * The anonymous fallback id is cut to this many characters.
	 */
	private static final int MAX_DEVICEID_CHARS_LENGTH = 40;
	/**
	 * Static, so it is shared by every handler instance; the constructor and start() both reset
	 * it.
	 */
	private static boolean alreadyInited;

	private Context context;

	/**
	 * The context is used for shared preferences, the local broadcast, AsyncConfigService and as
	 * the SDK init context.
	 */
	public PushNotificationsHandler(Context context){
		alreadyInited = false;
		this.context = context;
	}
	public PushNotificationsHandler() {

	}

	public void start() throws NotInitializedException {
		LogUtils.d(TAG, "START");
		// Runs on a new single-thread executor, so the caller returns at once and no exception
		// reaches it. A null UUID is reported as OTHER_ERROR, otherwise the UUID goes through the
		// foreground and once-only checks.
		Executors.newSingleThreadExecutor().execute(() -> {
			alreadyInited = false;

			// init must come before register. A NotInitializedException from register is only
			// printed, and the flow still goes on to request the UUID.
			PushNotifications.INSTANCE.init(this.context, PushNotificationsHandler.this);


			try {
				PushNotifications.INSTANCE.register();
			} catch (NotInitializedException e) {
				e.printStackTrace();
			}
			String deviceUUID1 = PushNotifications.INSTANCE.getDeviceUUID(40000);

			if (deviceUUID1 == null)
				sendBroadcastResponse(PushNotificationsServiceResponse.OTHER_ERROR);
			else
				onDeviceUUIDReceived(deviceUUID1);
		});
	}


	/**
	 * Builds the notification from the event group and match JSON, then takes one of three paths.
	 * It is sent directly when no map exists and nothing is being collected. It is merged into
	 * pendingNotifications when collecting. When the map exists and collecting has stopped, it is
	 * merged, and then every pending entry is flushed.
	 */
	private void sendEventNotification(Context context, boolean collectNotifications, String matchEventGroupJson, String matchJson, Gson objectMapper) throws IOException{
		MatchEventGroup eventGroup = objectMapper.fromJson(matchEventGroupJson, MatchEventGroup.class);
		Match matchInstance = objectMapper.fromJson(matchJson, Match.class);
	
		MatchEventNotificationCompact notification = new MatchEventNotificationCompact();
		
		notification.setMatch(matchInstance);
		
		notification.setMatchEventGroup(eventGroup);
		
		// The map is created lazily on the first collecting call. Because it is only cleared
		// afterwards, every later event, collected or not, goes through the merge path.
		if (pendingNotifications == null && collectNotifications)
			pendingNotifications = new HashMap<String, MatchEventNotificationCompact>();
		
		if (pendingNotifications != null){
			// Merge rule: a GAME_END event always replaces the stored entry for its match. Any
			// other event replaces it only if the stored one is not GAME_END and has fewer total
			// minutes. For example, stored 30 and new 45 is replaced; stored 45 and new 30 is
			// kept; a stored GAME_END is kept.
			if (notification.getMatchEventGroup().getType().equals(MatchEventType.GAME_END)){
				pendingNotifications.put(notification.getMatchEventGroup().getMatchid(), notification);
			}else{
				if (pendingNotifications.containsKey(notification.getMatchEventGroup().getMatchid())){
					MatchEventGroup storedEventGroup = pendingNotifications.get(notification.getMatchEventGroup().getMatchid()).getMatchEventGroup();
					
					if (!storedEventGroup.getType().equals(MatchEventType.GAME_END) && storedEventGroup.getMinutesTotal().compareTo(notification.getMatchEventGroup().getMinutesTotal()) < 0)
						pendingNotifications.put(notification.getMatchEventGroup().getMatchid(), notification);
				}else{
					pendingNotifications.put(notification.getMatchEventGroup().getMatchid(), notification);
				}
			}
		}

		// Flush: the first entry yielded by the HashMap, whose order is unspecified, plays a
		// sound; the rest are silent. Clearing afterwards keeps the map for the next batch.
		if (!collectNotifications && pendingNotifications != null){
			boolean enableSound = true;
			for (Map.Entry<String, MatchEventNotificationCompact> notificationMapEntry : pendingNotifications.entrySet()){
				notificationMapEntry.getValue().setWithSound(enableSound);
				sendNotificationIntent(context, notificationMapEntry.getValue(), NEW_MATCH_EVENT_NOTIFICATION_ACTION);
				
				//Only sends sound notification in the first
				enableSound = false;
			}
			
			pendingNotifications.clear();
		}else if (pendingNotifications == null){
			sendNotificationIntent(context, notification, NEW_MATCH_EVENT_NOTIFICATION_ACTION);
		}
	}
	
	/**
	 * Delivers in-process by calling the receiver's static onReceive, not through a system
	 * broadcast. Content may be null, as for FORCED_LOGOUT and USER_INFO_CHANGED.
	 */
	private <T extends Serializable> void sendNotificationIntent(Context context, T content, String notificationAction){
		Intent pushNotificationIntent = new Intent(notificationAction);
		pushNotificationIntent.putExtra(CONTENT, content);
		PushNotificationReceiver.onReceive(context, pushNotificationIntent);
	}
	
	/**
	 * T is inferred as a common Serializable supertype, so two unrelated models, such as a
	 * VideoNotification and a Match, can be passed together.
	 */
	private <T extends Serializable> void sendNotificationIntent(Context context, T content, T extraContent, String notificationAction){
		Intent pushNotificationIntent = new Intent(notificationAction);
		pushNotificationIntent.putExtra(CONTENT, content);
		pushNotificationIntent.putExtra(EXTRA_CONTENT, extraContent);
		PushNotificationReceiver.onReceive(context, pushNotificationIntent);
	}
	
	@Override
	public void onUpdateLoggedUsersSuccess() {
		LogUtils.d(TAG, "Success updating logged users");
	}
	
	@Override
	public void onUpdateLoggedUsersFail() {
		Log.e(TAG , "Failed updating logged users");
	}

	
	/**
	 * Any failure is logged and swallowed, so the SDK never sees an exception. Failures include
	 * malformed JSON, a missing key, a "type" that is not a PushNotificationType name (valueOf
	 * throws) or an unhandled type.
	 */
	@Override
	public void onNotificationReceived(Context context, PushNotification pushNotification, boolean collectPushNotifications) {
		LogUtils.d(TAG, "Received notification! - " + pushNotification.getMsg());

		try{

			String message = pushNotification.getMsg();
			JSONObject jsonMessage = new JSONObject(message);
			
			// For example {"type":"VIDEO","content":"{...}","extraContent":"{...}"}. EVENT,
			// MATCH_PERIOD_CHANGE and VIDEO also require "extraContent", which holds the Match
			// JSON.
			PushNotificationType pushNotificationType = PushNotificationType.valueOf(jsonMessage.getString("type"));
			String pushNotificationContent = jsonMessage.getString("content");

			LogUtils.d(TAG, "Notification content: " + pushNotificationContent);
			Gson objectMapper = ObjectMapperInstance.getObjectMapperInstance();

			switch (pushNotificationType) {
				
				case EVENT:
					String matchJson = jsonMessage.getString("extraContent");
					sendEventNotification(context, collectPushNotifications, pushNotificationContent, matchJson, objectMapper);
					break;
				case SYSTEM:
					SystemNotification systemEvent = objectMapper.fromJson(pushNotificationContent, SystemNotification.class);
					sendNotificationIntent(context, systemEvent, NEW_SYSTEM_EVENT_NOTIFICATION_ACTION);
					break;
				case LINEUPS_AVAILABLE:
					// Parsed with ObjectMapperInstance.getParsedObject rather than the shared Gson
					// instance used by the other cases.
					Match matchWithLineups = ObjectMapperInstance.getParsedObject(Match.class, pushNotificationContent);
					sendNotificationIntent(context, matchWithLineups, NEW_MATCH_LINEUPS_ANNOUNCE_ACTION);
					break;
				case MATCH_PERIOD_CHANGE:
					String periodChangeNotificationExtraContent = jsonMessage.getString("extraContent");
					PeriodChangeNotification periodChangeContent = objectMapper.fromJson(pushNotificationContent, PeriodChangeNotification.class);
					Match match = objectMapper.fromJson(periodChangeNotificationExtraContent, Match.class);
					sendNotificationIntent(context, periodChangeContent, match, NEW_MATCH_PERIOD_CHANGE_ACTION);
					break;
				case FORCED_LOGOUT:
					// Carries no payload; the action alone tells the receiver what happened.
					sendNotificationIntent(context, null, NEW_FORCED_LOGOUT_NOTIFICATION_ACTION);
					break;
				case VIDEO:
					String videoNotificationExtraContent = jsonMessage.getString("extraContent");
					VideoNotification videoContent = objectMapper.fromJson(pushNotificationContent, VideoNotification.class);
					Match videoMatch = objectMapper.fromJson(videoNotificationExtraContent, Match.class);
					sendNotificationIntent(context, videoContent, videoMatch, NEW_VIDEO_MATCH_NOTIFICATION_ACTION);
					break;
				case NAVIGATION:
					NavigationNotification navigationNotification = objectMapper.fromJson(pushNotificationContent, NavigationNotification.class);
					sendNotificationIntent(context, navigationNotification, NEW_NAVIGATION_NOTIFICATION_ACTION);
					break;
				case USER_INFO_CHANGED:
					sendNotificationIntent(context, null, NEW_USER_DATA_CHANGED_ACTION);
					break;
				default:
					throw new InvalidParameterException("Notification type not supported!");
			}
		}catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	


	@Override
	public void onPlatformRegistrationFailed(PlatformRegistrationFailType error) {
		Log.e(TAG, "Platform registration failed! - " + error.toString());
		
		// Only a missing account and failed authentication get their own responses; every other
		// failure type becomes OTHER_ERROR.
		switch(error){
			case ACCOUNT_MISSING:
				sendBroadcastResponse(PushNotificationsServiceResponse.NO_ACCOUNTS_GOOGLE_PLAY);
				break;
			case AUTHENTICATION_FAILED:
				sendBroadcastResponse(PushNotificationsServiceResponse.BAD_PASSWORD);
				break;
			default:
				sendBroadcastResponse(PushNotificationsServiceResponse.OTHER_ERROR);
				break;
		}
	}

	@Override
	public void onGatewayRegistrationAnswer(RESTAnswer answer) {
		LogUtils.d(TAG, "Received registration answer! - " + answer.getStatusCode().toString());
		String deviceId;
		// On SUCCESS the UUID is fetched again, and onDeviceUUIDReceived ignores a null or empty
		// one. Validation failures log each ValidationError description and skip any other entry.
		// Every non-success answer broadcasts OTHER_ERROR.
		if (answer.getStatusCode().equals(RESTAnswerCodeType.SUCCESS)){
			deviceId = PushNotifications.INSTANCE.getDeviceUUID(1000);
			Log.d("MyDeviceId", String.valueOf(deviceId));
			onDeviceUUIDReceived(deviceId);
		} else if (answer.getStatusCode().equals(RESTAnswerCodeType.VALIDATION_FAILED)) {
			Log.e(TAG, "ERROR IN PGW:" + answer.getStatusCode());

			for (Object validationError : answer.getErrors()) {
				if (validationError instanceof ValidationError) {
					ValidationError currentError = (ValidationError) validationError;
					Log.e(TAG, currentError.getDescription());
				}
			}

			sendBroadcastResponse(PushNotificationsServiceResponse.OTHER_ERROR);
		}else {
			Log.e(TAG, "ERROR IN PGW:" + answer.getStatusCode());
			sendBroadcastResponse(PushNotificationsServiceResponse.OTHER_ERROR);
		}
	}

	@Override
	public void onConnectionFailed(RESTAnswer answers) {
		Log.e(TAG, "Connection to the gateway failed! - " + answers.getStatusCode().toString());

		// The "HttpCode" extra is cast to String, so it must be stored as a String or be absent.
		// No broadcast is sent for connection failures.
		String httpCode = (String)answers.getExtras().get("HttpCode");
		if (httpCode != null)
			Log.e(TAG, "HTTP code - " + httpCode);
	}

	@Override
	public void onUnregistered() {
		Log.e(TAG, "Unregistered from the push notifications gateway.");
	}

	@Override
	public void onDeviceUUIDReset() {
		Log.d(TAG, "onDeviceUUIDReset");
		// The returned UUID is discarded; sendBroadcastResponse reads it again itself. SUCCESS is
		// sent here whatever alreadyInited holds.
		PushNotifications.INSTANCE.getDeviceUUID(0);
		sendBroadcastResponse(PushNotificationsServiceResponse.SUCCESS);
	}
	
	public Location onUpdatedLocationRequest() {
		return PushNotifications.INSTANCE.getLastKnownPosition();
	}
	
	private void onDeviceUUIDReceived(String deviceUUID) {
		
		boolean isInForeground = !LiveSoccerApplication.getLiveSoccerApplication().isInBackground();
		
		Log.d("my device", deviceUUID+ " Foreground: "+ isInForeground);
		
		//if alreadyInited is false, then respond to activity that push notifications service is initialized!
		if (deviceUUID != null && deviceUUID.length() > 0 && !alreadyInited && isInForeground){
			alreadyInited = true;
			//notify the response
			sendBroadcastResponse(PushNotificationsServiceResponse.SUCCESS);
		}
	}

	/**
	 * Settles the device id, pushes it to AsyncConfigService and logs in, then always broadcasts
	 * the response with that id, even after a config failure.
	 */
	private void sendBroadcastResponse(PushNotificationsServiceResponse response){
		SharedPreferences preferences;
		
		String deviceUUID = PushNotifications.INSTANCE.getDeviceUUID(1000);
		
		//should store an anonymous id if no DeviceId is available
		if (deviceUUID == null && !LiveSoccerApplication.getLiveSoccerApplication().isInBackground()){
			preferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);

			deviceUUID = PushUtils.getAndroidId();

			if (deviceUUID != null){
			  // Tripling lengthens the id before the cut to 40 characters. A 16-character id
			  // becomes 48 and is cut to 40. An id shorter than 14 characters cannot reach 40, and
			  // substring would throw.
			  deviceUUID = deviceUUID + deviceUUID + deviceUUID;
				deviceUUID = deviceUUID.substring(0, MAX_DEVICEID_CHARS_LENGTH);

				// commit writes synchronously.
				preferences.edit().putString(SHARED_PREFS_ANONYMOUS_TEMPORARY_DEVICE_ID_KEY, deviceUUID).commit();
			}

		}
		try{
			if (deviceUUID != null){
				Log.d(TAG, "On device id update");
				AsyncConfigService.getInstance(context).updateDeviceUUID(deviceUUID);
			}
			// The user is flagged anonymous unless the id is exactly 32 characters. A 40-character
			// fallback id or a null id therefore always counts as anonymous.
			AsyncConfigService.updateLocalAnonymous(context, deviceUUID == null || deviceUUID.length() != 32);

			// loginService is called even when the id is null. Any exception here is logged and
			// posted through AdminService, and the broadcast below still goes out.
			AsyncConfigService.getInstance(context).loginService(deviceUUID);
		}catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			AdminService.postError(TAG, e);
		}
		Intent intent = new Intent();
		intent.setAction(PushNotificationsHandler.PUSH_NOTIFICATIONRESPONSE_BROADCAST_ACTION);
		intent.putExtra(PUSH_NOTIFICATION_REGISTER_RESPONSE_EXTRA, response);
		intent.putExtra(PUSH_NOTIFICATION_REGISTER_DEVICEID_EXTRA, deviceUUID);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
