package com.ixvarel.livesoccer.client.interfaces;

import android.app.Activity;
import android.view.ViewGroup;

import com.ixvarel.livesoccer.client.ads.AdvertiseController;
import com.ixvarel.livesoccer.client.common.enums.config.AdsProvider;

/**
 * Contract between activities and an ad provider backend, covering lifecycle forwarding, banners,
 * video ads and interstitials.
 */
public interface AdvertiseControllerImplementation {
	/**
	 * Callback for one video ad display; started carries the provider so the listener can tell
	 * which backend played the ad.
	 */
	public interface AdsVideoListener {
		/**
		 * it is called when the video ad has been started
		 * @param adsProvider
		 */
		void onAdsVideoStarted(AdsProvider adsProvider);
		
		/**
		 * it is called when the video ad has been finished
		 */
		void onVideoFinished();
		
	}
	
	/**
	 * It is called when the activity is created
	 * @param activity
	 */
	void onCreate(Activity activity);
	
	/**
	 * It is called when the activity is on start
	 * @param activity
	 */
	void onStart(Activity activity);
	
	/**
	 * It is called when the activity is on pause
	 * @param activity
	 */
	void onPause(Activity activity);
	
	/**
	 * It is called when the activity is on destroy
	 * @param activity
	 */
	void onDestroy(Activity activity);
	
	/**
	 * It is called when the activity is on stop
	 * @param activity
	 */
	void onStop(Activity activity);
	
	/**
	 * It is called when the activity is on resume
	 * @param activity
	 */
	void onResume(Activity activity);
	
	//############################
	//###### Banner Methods ######
	//############################
	/**
	 * It loads an ad banner of the given ad view class in a view group
	 * @param adViewClass
	 * @param viewGroup
	 */
	void loadAdBannerView(@SuppressWarnings("rawtypes") Class adViewClass, ViewGroup viewGroup);
	
	/**
	 * It loads a banner in a popup view group
	 * @param viewGroup
	 */
	void loadAdBannerViewPopup(ViewGroup viewGroup);
	
	/**
	 * It changes the visibility state of the banner
	 * @param isVisibility
	 */
	void displayStateChangeBanner(boolean isVisibility);
	
	//############################
	//###### Video Ads Methods ###
	//############################
	/**
	 * It displays a video ads
	 * @param parentActivity
	 * @param adsVideoListener
	 * @return
	 */
	boolean displayAdVideo(Activity parentActivity, AdsVideoListener adsVideoListener);
	
	//############################
	//###### Interstitial Methods ####
	//############################
	/**
	 * Display an interstitial ads
	 * @param parentActivity
	 * @param adType
	 * @throws Exception
	 */
	void displayInterstitial(Activity parentActivity, AdvertiseController.AdvertiseType adType) throws Exception;


	/**
	 * It helps to release an advertise controller to be used in the garbage collector
	 */
	void destroyAdvertiseController();
	
	/**
	 * Sets the activity
	 * @param activity
	 */
	public void setActivity(Activity activity);
	
	/**
	 * Returns the activity last handed to setActivity or the lifecycle methods.
	 */
	Activity getActivity();
}
