/*
 * Base activity that ties shared services to each lifecycle step: the ad controller, Facebook
 * sharing, analytics, receivers for connectivity and for screen on and off, and live-match
 * services. The launch intent and each new intent pass through handleIntent. That method shows a
 * forced-logout popup, a system-notification popup or an HTML popup, then clears the action or
 * extra it used. The ads flag starts true in onCreate, can be cleared by subclasses, survives
 * recreation through saved state, and decides in onResume whether a banner loads.
 */
package com.ixvarel.livesoccer.client;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.Session;
import com.ixvarel.livesoccer.client.ads.AdvertiseController;
import com.ixvarel.livesoccer.client.common.model.notifications.SystemNotification;
import com.ixvarel.livesoccer.client.core.enums.ConnectionStatusEnum;
import com.ixvarel.livesoccer.client.core.helper.ConfigManifestHelper;
import com.ixvarel.livesoccer.client.services.UpdateLiveMatchesServiceDammy;
import com.ixvarel.livesoccer.client.utils.AnalyticsUtils;
import com.ixvarel.livesoccer.client.utils.ApplicationStart;
import com.ixvarel.livesoccer.client.utils.GenericPopupController;
import com.ixvarel.livesoccer.client.utils.LiveMatchesServicesController;
import com.ixvarel.livesoccer.client.utils.LoadImagesThreadUtil;
import com.ixvarel.livesoccer.client.utils.ProgressController;
import com.ixvarel.livesoccer.client.utils.PushNotificationReceiver;
import com.ixvarel.livesoccer.client.utils.ShareFacebookController;
import com.ixvarel.livesoccer.client.utils.StackActivitiesController;
import com.ixvarel.livesoccer.client.utils.StartAppNavigationUtil;

public class BaseLiveSoccerActivity extends BaseLiveSoccerVariantActivity {

	/**
	 * The extra holds a Class object. onBackPressed starts that class before the default back
	 * handling runs.
	 */
	public static final String EXTRA_PARENT_ACTIVITY = "EXTRA_PARENT_ACTIVITY";
	
	public static final String EXTRA_WEBVIEW_POPUP_OPEN = "EXTRA_WEBVIEW_OPEN_POPUP";
	public static final String EXTRA_WEBVIEW_POPUP_URL = "EXTRA_WEBVIEW_POPUP_URL";
	public static final String EXTRA_WEBVIEW_POPUP_TITLE = "EXTRA_WEBVIEW_POPUP_TITLE";
	
	private static final String TAG = BaseLiveSoccerActivity.class.getSimpleName();
	/**
	 * Bundle key under which the ads flag is saved and restored.
	 */
	private static final String TAG_ADS = "TAG_ADS";
	/**
	 * Read in onResume: true loads a banner into advertiseLayout, false skips it.
	 */
	private boolean ads;
	
	/**
	 * Its value differs from its constant name, so senders and readers must both use the constant.
	 */
	public static final String EXTRA_FINAL_ACTIVITY_DESTINATION_CLASS = "EXTRA_NOTIFICATION_FINAL_DEST_ACTIVITY_CLASS";
	
	/**
	 * Connectivity receiver. It is set in onResume and set to null in onPause, so it exists only
	 * while the activity is resumed.
	 */
	private BroadcastReceiver broadcastReceiver;
	
	/**
	 * Screen on/off receiver. It stays registered from onResume until onDestroy, including while
	 * the activity is paused.
	 */
	private BroadcastReceiver broadcastReceiverScreenLock;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
	        ShareFacebookController.getInstance().onCreate(this, savedInstanceState);    
	    } catch (Exception e) {
	    	Log.e(TAG,e.getMessage(),e);
	    }
		// Set before super.onCreate, so a subclass that calls setAds(false) after its own
		// super.onCreate overrides this default.
		ads = true;
		try {
			super.onCreate(savedInstanceState);
		}catch(Exception e) {
			
		}
		
		try {
			AdvertiseController.getInstance().onCreate(this);
		}catch(Exception e) {
			
		}
		
		// The launch intent is handled here. handleIntent clears what it used, so the repeat check
		// in onResume does not fire a second time for it.
		Intent intent = getIntent();
	    handleIntent(intent);
	}
	
	@Override
	protected void onStart() {
		try {
			AdvertiseController.getInstance().onStart(this);
		}catch(Exception e) {
			
		}
		// Stores the application context, not the activity, before analytics and the superclass
		// start.
		ConfigManifestHelper.setAppContext(this.getApplicationContext());
		try {
			AnalyticsUtils.onStart(this);
		} catch (Exception e) {
			Log.e(TAG,e.getMessage(),e);
		}
		super.onStart();
	}
	
	@Override
    protected void onStop() {
	    super.onStop();
		try {
			AnalyticsUtils.onStop(this);
		} catch (Exception e) {
			Log.e(TAG,e.getMessage(),e);
		}
		try {
			AdvertiseController.getInstance().onStop(this);
		}catch(Exception e) {
			
		}
    }
	
	@Override
	protected void onDestroy() {
		
		try{
			// The progress dialog is stopped first. A failure is only logged, and the rest of
			// teardown still runs.
			ProgressController.stopDialog();;
		}catch(Exception e) {
			Log.e(TAG,e.getMessage(),e);
		}
		
		ShareFacebookController.getInstance().onDestroy(this);
		
		// The screen receiver is removed here, not in onPause, so screen events keep starting and
		// stopping services while the activity is paused.
		registerBroadcastScreenLock(false);
		
		try {
			AdvertiseController.getInstance().onDestroy(this);
		}catch(Exception e) {
			
		}
		
		// The image memory cache is cleared on every destroy of any activity built on this class.
		LoadImagesThreadUtil.cleanMemoryCache();
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		try {
			AdvertiseController.getInstance().onPause(this);
		}catch(Exception e) {
			
		}
		
		ShareFacebookController.getInstance().onPause(this);
		// With the connectivity receiver gone, no-connection popups appear only while the activity
		// is resumed.
		registerConnectivityBroadCast(false);
		
		// Any views in the layoutAdMob container are dropped if this layout has one. A missing
		// container is skipped.
		ViewGroup layout = (ViewGroup) findViewById(R.id.layoutAdMob);
		if (layout != null) {
			layout.removeAllViews();
		}
		try{
			ProgressController.stopDialog();;
		}catch(Exception e) {
			
		}
		super.onPause();
	}
	
	@Override
	protected void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState(outState);
		ShareFacebookController.getInstance().onSaveInstanceState(this, outState);
		// Android calls onRestoreInstanceState after onCreate has reset ads to true and before
		// onResume runs. Saving the flag here lets a subclass's false survive recreation.
		outState.putBoolean(TAG_ADS, ads);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The base class restores its own state first; then the ads flag is restored.
		super.onRestoreInstanceState(savedInstanceState);
		ads = savedInstanceState.getBoolean(TAG_ADS);
	}
	
	@Override
	protected void onResume() {
		// This repeats the forced-logout check on the current intent. handleIntent replaces that
		// action with an empty string, so an intent already handled does not match here.
		if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equalsIgnoreCase("com.pushnotifications.PushNotificationsHandler.NEW_FORCED_LOGOUT_NOTIFICATION_ACTION")) {
			displayForceLogoutPopup(getIntent());
		}
		try {
			AdvertiseController.getInstance().onResume(this);
		}catch(Exception e) {
			
		}
		ShareFacebookController.getInstance().onResume(this);
		
		// finish() only asks for the activity to close. The registrations below still run and are
		// undone in onPause and onDestroy.
		if (ApplicationStart.isFinishApp()) {
			finish();
		}
		
		registerConnectivityBroadCast(true);
		
		// Calling this again replaces any earlier screen receiver, so repeated resumes leave
		// exactly one registered.
		registerBroadcastScreenLock(true);
		
		StackActivitiesController.setClassName(this.getClass());
		// Uses the flag as left by onCreate, a subclass, or restored state.
		if(ads){
			startAdView();
		}
		// The screen-on receiver makes this same call with the same timeStamp value.
		LiveMatchesServicesController.startServices(getApplicationContext(), UpdateLiveMatchesServiceDammy.timeStamp);

		super.onResume();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// An intent delivered to an existing instance gets the same popup handling as a launch
		// intent.
		handleIntent(intent);
		super.onNewIntent(intent);
	}
	
	/**
	 * A null intent is ignored. The three branches are exclusive, so only the first matching one
	 * runs.
	 */
	protected void handleIntent (Intent intent) {
	    if (intent != null) {
	    	// Check if push notification of forceLogout
	    	if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("com.pushnotifications.PushNotificationsHandler.NEW_FORCED_LOGOUT_NOTIFICATION_ACTION")) {
				displayForceLogoutPopup(intent);
				// Clearing the action keeps onResume and later calls from showing the logout popup
				// again for this intent.
				intent.setAction("");
	    	}
	    	// Check if push notification of system notification
	    	else if (intent.getSerializableExtra("NOTIFICATION_FROM_NOTIFICATION_SYSTEM") != null) {
	    		SystemNotification mSystemNotification = (SystemNotification) intent.getSerializableExtra("NOTIFICATION_FROM_NOTIFICATION_SYSTEM");
	    		if (mSystemNotification != null) {
	            	PushNotificationReceiver.showSystemNotificationPopup(this, mSystemNotification);
	        		// The extra is removed so the same notification popup is not shown again for
	        		// this intent.
	        		intent.removeExtra("NOTIFICATION_FROM_NOTIFICATION_SYSTEM");
	            }
	    	}
	    	// Check if app navigation action from a URL scheme
	    	else if (intent.getAction() != null && intent.getAction().equals("URL_SCHEME_APP_NAVIGATION_ACTION")) {
	    		// The popup opens only when the flag is true and both URL and title are non-null.
	    		// The flag extra is removed either way.
	    		if (intent.getBooleanExtra(EXTRA_WEBVIEW_POPUP_OPEN, false)) {
	    			String strURL = intent.getStringExtra(EXTRA_WEBVIEW_POPUP_URL);
	    			String strTitle = intent.getStringExtra(EXTRA_WEBVIEW_POPUP_TITLE);
	    			if (strURL != null && strTitle != null) {
	    				StartAppNavigationUtil.showHTMLPopup(this, strURL, strTitle);
	    			}
	    		}
				intent.removeExtra(EXTRA_WEBVIEW_POPUP_OPEN);
	    	}
	    }
	}
	
	private void displayForceLogoutPopup (Intent intent) {
		
		// The action is checked again, so a call with any other intent shows nothing.
		if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase("com.pushnotifications.PushNotificationsHandler.NEW_FORCED_LOGOUT_NOTIFICATION_ACTION")) {
	    	GenericPopupController.GenericPopupDescriptor descriptor = new GenericPopupController.GenericPopupDescriptor();
			// The dialog cannot be cancelled and has no cancel button, so confirming is the only
			// way out.
			descriptor.setCancelable(false);
			descriptor.setBtnCancelResLabel(null);
			descriptor.setBtnConfirmationResLabel(getString(R.string.logout_popup_btn_confirmation));
			descriptor.setTitleRes(getString(R.string.logout_popup_title));
			descriptor.setDescriptionRes(getString(R.string.logout_popup_description));
			
			GenericPopupController.showGenericPopup(this, descriptor, new GenericPopupController.GenericPopupListener() {
				
				@Override
				public void onConfirmationClick(Dialog dialog) {
					if(dialog != null)
						dialog.dismiss();
				}
				
				@Override
				public void onCancelDialog(Dialog dialog) {
					if(dialog != null)
						dialog.dismiss();
				}
				
				@Override
				public void onCancelClick(Dialog dialog) {}
				
				@Override
				public void onDismissDialog(Dialog dialog) {}
			});
	    }
	}
	
	@SuppressLint("NewApi") 
	public void startAdView() {
		// An activity whose layout has no advertiseLayout container silently gets no banner. A
		// loader exception is swallowed.
		ViewGroup adContainer = (ViewGroup) findViewById(R.id.advertiseLayout);
		if(adContainer == null)
			return;
		try {
			AdvertiseController.getInstance().loadAdBannerView(this.getClass(),adContainer);
		}catch(Exception e) {
			
		}
	}
	
	private void registerConnectivityBroadCast (boolean blnRegister) {
		if (blnRegister) {
			// A new receiver is built on each call and registered on the application context. It
			// therefore stays registered until the false branch unregisters it.
			broadcastReceiver = new BroadcastReceiver() {
				
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					    ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					    NetworkInfo networkInfo = conn.getActiveNetworkInfo();
					    // A null active network counts as disconnected, the same as a network that
					    // is not connected.
					    if (networkInfo == null || !(networkInfo.isConnected())) {
					    	if (broadcastReceiver != null) {
					    		ApplicationStart.showPopupNoConnectionService(ConnectionStatusEnum.NOT_CONNECTED, BaseLiveSoccerActivity.this);
					    	}
					    }
					} else if (intent.getAction().equals("BROADCAST_ACTION_NO_INTERNET_CONNECTION")) {
						// The custom broadcast may carry a status. A missing extra falls back to
						// NOT_CONNECTED.
						ConnectionStatusEnum mConnectionStatusEnum = (ConnectionStatusEnum) intent.getSerializableExtra("BROADCAST_EXTRA_CONNECTION_TYPE");
						if (mConnectionStatusEnum == null) {
							mConnectionStatusEnum = ConnectionStatusEnum.NOT_CONNECTED;
						}
						ApplicationStart.showPopupNoConnectionService(mConnectionStatusEnum, BaseLiveSoccerActivity.this);
					}
				}
			};
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			intentFilter.addAction("BROADCAST_ACTION_NO_INTERNET_CONNECTION");
			getApplicationContext().registerReceiver(broadcastReceiver, intentFilter);
		} else {
			if (broadcastReceiver != null) {
				getApplicationContext().unregisterReceiver(broadcastReceiver);
				broadcastReceiver = null;
			}
		}
	}
	
	public void registerBroadcastScreenLock(boolean blnRegister) {
		if (blnRegister) {
			// Any earlier receiver is unregistered first, so the application context never holds
			// two of them.
			if(broadcastReceiverScreenLock != null){
				getApplicationContext().unregisterReceiver(broadcastReceiverScreenLock);
				broadcastReceiverScreenLock = null;
			}
			broadcastReceiverScreenLock = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					// Screen off stops the live-match services and screen on restarts them, using
					// the same call as onResume.
					if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
						LiveMatchesServicesController.stopServices(getApplicationContext());
					} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
						LiveMatchesServicesController.startServices(getApplicationContext(), UpdateLiveMatchesServiceDammy.timeStamp);
					}
				}
			};
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
			intentFilter.addAction(Intent.ACTION_SCREEN_ON);
			getApplicationContext().registerReceiver(broadcastReceiverScreenLock, intentFilter);
		} else {
			if (broadcastReceiverScreenLock != null) {
				getApplicationContext().unregisterReceiver(broadcastReceiverScreenLock);
			    broadcastReceiverScreenLock = null;
			}
		}
	}

	public boolean isAds() {
		return ads;
	}

	public void setAds(boolean ads) {
		this.ads = ads;
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result goes to the share controller and also to the active Facebook session when
		// there is one.
		ShareFacebookController.getInstance().onActivityResult(this, requestCode, resultCode, data);
		if(Session.getActiveSession() != null)
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		// For example, if the extra holds an activity class, that activity is started with
		// NEW_TASK | CLEAR_TOP. This brings an existing instance forward and clears the activities
		// above it. super.onBackPressed then finishes this activity.
		if (getIntent() != null && getIntent().getSerializableExtra(EXTRA_PARENT_ACTIVITY) != null) {
			Intent intent = new Intent(this, (Class<?>) getIntent().getSerializableExtra(EXTRA_PARENT_ACTIVITY));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		super.onBackPressed();
	}
}
