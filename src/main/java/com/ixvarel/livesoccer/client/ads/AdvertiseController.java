/*
 * Holds one shared controller bound to an Activity and manages a single DFP banner view.
 * startAdvertiseController creates and binds the instance once. getInstance throws until an
 * activity is bound, and destroyAdvertiseController releases the ad views, clears the activity and
 * drops the instance so the next start builds a new one. loadAdBannerView creates the
 * PublisherAdView lazily and reuses it, moving it into whichever container is passed. It asks the
 * base class to load a request tagged with the area derived from the calling class. The lifecycle
 * hooks and the interstitial and popup methods do nothing.
 */
package com.ixvarel.livesoccer.client.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.ixvarel.livesoccer.client.common.enums.config.AdsProvider;
import com.ixvarel.livesoccer.client.interfaces.AdvertiseControllerImplementation;
import com.ixvarel.livesoccer.client.utils.AppConfigurationsManager;

public class AdvertiseController extends AdvertiseControllerCommon implements
		AdvertiseControllerImplementation {
	private static final String TAG = AdvertiseController.class.getSimpleName();
	public enum AdvertiseType {
		AD_INTERSTITIAL_END_MATCH, AD_INTERSTITIAL_SCREENS_COUNTER
	}

	/**
	 * Null before startAdvertiseController runs and again after destroyAdvertiseController.
	 */
	private static AdvertiseController instance;


	private Activity activity;
	private PublisherAdView mPublisherAdView;
	private AdView mAdView;
	/**
	 * Last banner placed by loadAdBannerView; displayStateChangeBanner shows or hides it or its
	 * container.
	 */
	private View adViewReference;

	private AdvertiseController() {
		// use startAdvertiseController to init
	}

	/**
	 * Throws both before startAdvertiseController and after the activity has been cleared, so
	 * callers must start the controller first.
	 */
	public static AdvertiseController getInstance() throws Exception {
		if (instance == null
				|| (((AdvertiseControllerImplementation) instance)
						.getActivity() == null)) {
			throw new Exception(
					"initAdvertiseController() should be called before getInstance()");
		}
		return instance;
	}

	/**
	 * Used to start the instance Adverstise
	 * 
	 * @param activity
	 * @throws Exception
	 */
	public static void startAdvertiseController(Activity activity)
			throws Exception {
		// Repeat calls while an instance exists do nothing, even with a different activity, so the
		// first activity stays bound.
		if (instance == null) {
			instance = new AdvertiseController();
			instance.initAdvertiseController(activity);
		}
	}

	private void initAdvertiseController(Activity activity) {
		// A null activity leaves the instance unbound, so getInstance keeps throwing.
		if (activity != null) {
			setActivity(activity);
		}
	}

	public void onCreate(Activity activity) {

	}

	public void onResume(Activity activity) {

	}

	public void onPause(Activity activity) {

	}

	public void onDestroy(Activity activity) {

	}

	public void onStart(Activity activity) {

	}

	public void onStop(Activity activity) {

	}

	/**
	 * Ad videos are not supported here.
	 * 
	 * @param activity
	 * @param adsListener
	 * @return always false
	 */
	public boolean displayAdVideo(Activity activity,
			AdsVideoListener adsListener) {
		return false;
	}

	

	/**
	 * Loads the publisher banner ad into the given container
	 * 
	 * @param classContext
	 * @param adViewRef
	 */
	public void loadAdBannerView(Class classContext,
			ViewGroup adViewRef) {
		try {

			// Only the DFP provider yields a banner; any other provider just empties the
			// container.
			if (AppConfigurationsManager
					.getAdBannerProvider(getActivity()) == AdsProvider.DFP) {

				if (getActivity() != null) {
					// The banner view is built once and reused. A null ad unit id leaves it null,
					// and the null checks then skip both the request and the attach.
					// loadBannerRequest sends nothing when the area matches the last loaded one.
					if (mPublisherAdView == null) {
						String bannerAddUnitId = AppConfigurationsManager
								.getBannerAdUnitId(getActivity());
						if ((bannerAddUnitId != null)) {
							mPublisherAdView = new PublisherAdView(
									getActivity());
							mPublisherAdView
									.setAdSizes(AdSize.SMART_BANNER);
							mPublisherAdView.setAdUnitId(bannerAddUnitId);
							mPublisherAdView
									.setAdListener(new AdListener() {
										@Override
										public void onAdLoaded() {
											// A loaded ad in a zero-height view gets match-parent
											// width and wrap-content height; a failed load
											// collapses a visible view to height 0.
											if (mPublisherAdView.getHeight() < 1) {
												// Set AD height to wrap content
												mPublisherAdView
														.setLayoutParams(new LinearLayout.LayoutParams(
																LinearLayout.LayoutParams.MATCH_PARENT,
																LinearLayout.LayoutParams.WRAP_CONTENT));
											}
											super.onAdLoaded();
										}

										@Override
										public void onAdFailedToLoad(
												int errorCode) {
											if (mPublisherAdView.getHeight() > 0) {
												mPublisherAdView
														.setLayoutParams(new LinearLayout.LayoutParams(
																LinearLayout.LayoutParams.WRAP_CONTENT,
																0));
											}
											super.onAdFailedToLoad(errorCode);
										}
									});
						}

					}

					// Load request for the current application area
					loadBannerRequest(getActivity(), mPublisherAdView, getContextApplicationArea(classContext));

					// A view can have only one parent, so the banner is detached by clearing every
					// child of its current container before it is added to adViewRef.
					adViewReference = mPublisherAdView;
					if (adViewReference != null
							&& adViewReference.getParent() != null) {
						((ViewGroup) adViewReference.getParent())
								.removeAllViews();
					}
					if ((adViewRef != null) && (adViewReference != null)) {
						adViewRef.removeAllViews();
						adViewRef.addView(adViewReference);
						adViewRef.setVisibility(View.VISIBLE);
					}

				}
			} else {
				if (adViewRef != null) {
					adViewRef.removeAllViews();
				}
			}

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	public void loadAdBannerViewPopup(ViewGroup adViewRef) {

	}


	/**
	 * Does nothing; no interstitial is shown through this controller.
	 */
	public void displayInterstitial(Activity activity,
			AdvertiseType methodCallerType) {

	}

	/**
	 * Method uses to implement the ad banner state change mechanics
	 * 
	 * @param visible
	 */
	public void displayStateChangeBanner(boolean visible) {
		// When the banner sits in a ViewGroup the whole container is shown or hidden, otherwise
		// the banner view itself.
		if (adViewReference != null) {
			if (adViewReference.getParent() != null
					&& adViewReference.getParent() instanceof ViewGroup) {
				if (visible) {
					((ViewGroup) adViewReference.getParent())
							.setVisibility(View.VISIBLE);
				} else {
					((ViewGroup) adViewReference.getParent())
							.setVisibility(View.GONE);
				}

			} else {
				if (visible) {
					adViewReference.setVisibility(View.VISIBLE);
				} else {
					adViewReference.setVisibility(View.GONE);
				}
			}
		}

	}

	public Activity getActivity() {
		return activity;
	}



	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * destroy class AdvertiseController and controlled defined variables
	 */
	public void destroyAdvertiseController() {
		// Each view is destroyed and nulled, and the instance is dropped so the next
		// startAdvertiseController builds a fresh one.
		if (mPublisherAdView != null) {
			destroyPublisherAdView(mPublisherAdView);
			mPublisherAdView = null;
		}
		if (mAdView != null) {
			destroyAdView(mAdView);
			mAdView = null;

		}

		setActivity(null);

		// Destroy instance
		instance = null;

	}

	/**
	 * Detaches by clearing the parent's children, then destroys the view. Each step logs its own
	 * exception, so a failed detach does not skip destroy().
	 */
	public static void destroyPublisherAdView(PublisherAdView adView) {
		if (adView != null) {
			try {
				if (adView.getParent() != null
						&& adView.getParent() instanceof ViewGroup) {
					((ViewGroup) adView.getParent()).removeAllViews();
				}

			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
			try {
				adView.destroy();
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

	/**
	 * Same two-step detach and destroy as destroyPublisherAdView, for a plain AdView.
	 */
	public static void destroyAdView(AdView adView) {
		if (adView != null) {
			try {
				if (adView.getParent() != null
						&& adView.getParent() instanceof ViewGroup) {
					((ViewGroup) adView.getParent()).removeAllViews();
				}

			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
			try {
				adView.destroy();
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}
}
