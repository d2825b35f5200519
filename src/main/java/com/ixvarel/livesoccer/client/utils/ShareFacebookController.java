/*
 * Shares links and photos through the Facebook SDK share dialogs, using one process-wide instance
 * tied to one activity at a time. The host activity must forward its lifecycle callbacks so the
 * controller keeps mCurrentActivity and a UiLifecycleHelper that tracks pending dialog calls.
 * Results arrive through onActivityResult and are routed to onComplete or onError on this object.
 * A share requested while no activity is set throws inside getCurrentActivity, and the exception
 * is only logged.
 */
package com.ixvarel.livesoccer.client.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareFacebookController implements Session.StatusCallback, FacebookDialog.Callback {

	private static final String TAG = "ShareFacebookController";

	private static ShareFacebookController mInstance;
	
	/**
	 * Replaced in onCreate, cleared in onDestroy and otherwise created lazily by getUiHelper.
	 */
	private UiLifecycleHelper mUiHelper;
	private Activity mCurrentActivity;
	
	private ShareFacebookController() {
		//Empty constructor
	}

	/**
	 * Get the instance of the class.
	 * 
	 * @return The instance of the class.
	 * */
	public static ShareFacebookController getInstance() {
		// The instance is created on the first call and reused afterwards.
		if (mInstance == null) {
			mInstance = new ShareFacebookController();
		}
		return mInstance;
	}
	
	public void shareLink(String link) {
		try {
			FacebookDialog fbDialog = new FacebookDialog.ShareDialogBuilder(getCurrentActivity())
			.setLink(link)
			.build();
			// Tracking the pending call lets the helper match the later activity result to this
			// dialog.
			getUiHelper(getCurrentActivity()).trackPendingDialogCall(fbDialog.present());
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	public void sharePhoto(Bitmap bitmap) {
		try {
			// Photo sharing needs the Facebook app's native dialog; without it the user only sees
			// a toast.
			if (FacebookDialog.canPresentShareDialog(getCurrentActivity().getApplicationContext(), 
	        		FacebookDialog.ShareDialogFeature.PHOTOS)) {
				List<Bitmap> images = new ArrayList<Bitmap>();
				images.add(bitmap);
				FacebookDialog fbDialog = new FacebookDialog.PhotoShareDialogBuilder(getCurrentActivity())
				.addPhotos(images)
				.build();
				getUiHelper(getCurrentActivity()).trackPendingDialogCall(fbDialog.present());
			} else {
			    Toast.makeText(getCurrentActivity(), R.string.facebook_share_app_not_installed, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * An existing helper is returned whatever activity is passed, so the argument matters only
	 * when none exists yet.
	 */
	private UiLifecycleHelper getUiHelper(Activity activity){
		if(mUiHelper == null){
			mUiHelper = new UiLifecycleHelper(activity, this);
		}
		return mUiHelper;
	}

	//Getters and Setters
	
	private Activity getCurrentActivity() throws Exception{
		if(mCurrentActivity == null){
			throw new Exception("Current activity is null");
		}
		return mCurrentActivity;
	}

	private void setCurrentActivity(Activity currentActivity) {
		this.mCurrentActivity = currentActivity;
	}
	
	/**
	 * Call from the activity lifecycle onCreate method
	 * @param activity
	 * @param savedInstanceState
	 */
	public void onCreate(Activity activity, Bundle savedInstanceState){
		try {
			setCurrentActivity(activity);
			// A fresh helper replaces any left from a previous activity.
			this.mUiHelper = new UiLifecycleHelper(activity, this);			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Call from the activity lifecycle onResume method
	 * @param activity
	 */
	public void onResume(Activity activity){
		try {
			setCurrentActivity(activity);
			getUiHelper(activity).onResume();			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Call from the activity lifecycle onPause method
	 * @param activity
	 */
	public void onPause(Activity activity){
		try {
			// Unlike onResume, this does not change the current activity.
			getUiHelper(activity).onPause();			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Call from the activity lifecycle onSaveInstanceState method
	 * @param activity
	 * @param outState
	 */
	public void onSaveInstanceState(Activity activity, Bundle outState){
		try {
			setCurrentActivity(activity);
			getUiHelper(activity).onSaveInstanceState(outState);		
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Call from the activity lifecycle onDestroy method
	 * @param activity
	 */
	public void onDestroy(Activity activity){
		try {
			// Ignoring an activity other than the current one keeps an older activity's late
			// onDestroy from tearing down the helper of a newer one.
			if (activity != mCurrentActivity) {
				return;
			}
			getUiHelper(activity).onDestroy();
			this.mUiHelper = null;
			setCurrentActivity(null);			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Call from the activity lifecycle onActivityResult method
	 * @param activity
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
		try {
			// Passing this as the callback routes dialog results to onComplete and onError below.
			getUiHelper(activity).onActivityResult(requestCode, resultCode, data, this);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		if (state != null) {
			LogUtils.d(TAG, "SharedFacebookController.call - SessionState: " + state.name());
			switch (state) {
			case CREATED_TOKEN_LOADED:
				break;
			case CLOSED:
				break;
			case CLOSED_LOGIN_FAILED:
				break;
			case CREATED:
				break;
			case OPENED:
				break;
			case OPENED_TOKEN_UPDATED:
				break;
			case OPENING:
				break;
			default:
				break;
			}
		}		
	}
	
	@Override
	public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
		LogUtils.d(TAG, "SahreFacebookController.onComplete");
	}

	@Override
	public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
		LogUtils.d(TAG, "SahreFacebookController.onError");
		// Dialog errors are only logged, with no message shown to the user.
		Log.e(TAG, error.getMessage(), error);
	}
}
