/*
 * Starts and stops two singleton live-match services together: the minutes service first on start,
 * and the order reversed on stop.
 */
package com.ixvarel.livesoccer.client.utils;

import android.content.Context;

import com.ixvarel.livesoccer.client.services.UpdateLiveMatchesMinutesServiceDammy;
import com.ixvarel.livesoccer.client.services.UpdateLiveMatchesServiceDammy;

public class LiveMatchesServicesController {

	public static void startServices(Context context, long refreshInterval){
		LiveMatchesServicesController.startLiveMatchesMinutesService(context);
		LiveMatchesServicesController.startUpdateLiveMatchesService(context, refreshInterval);
	}

	public static void startLiveMatchesMinutesService(Context context){
		// Resumes only when the refresh preference is enabled, which counts as true when it is
		// unset; a disabled flag leaves the service untouched.
		if (SharedPreferencesUtils.getBoolean(context, "SHARED_PREFERENCES_REFRESH_INTERVAL_ENABLE_KEY", true)){
			UpdateLiveMatchesMinutesServiceDammy.getInstance().resume();
		}
	}

	public static void startUpdateLiveMatchesService(Context context, long refreshInterval){
		if (SharedPreferencesUtils.getBoolean(context, "SHARED_PREFERENCES_REFRESH_INTERVAL_ENABLE_KEY", true)){
			// The same preference gates this service, and refreshInterval is passed to its resume.
			UpdateLiveMatchesServiceDammy.getInstance().resume(refreshInterval);
		}
	}

	/**
	 * Stopping ignores the preference and destroys both singletons whatever its value.
	 */
	public static void stopServices(Context context){
		LiveMatchesServicesController.stopUpdateLiveMatchesService(context);
	    LiveMatchesServicesController.stopLiveMatchesMinutesService(context);
	}

	public static void stopLiveMatchesMinutesService(Context context){
		UpdateLiveMatchesMinutesServiceDammy.getInstance().destroy();
	}

	public static void stopUpdateLiveMatchesService(Context context){
		UpdateLiveMatchesServiceDammy.getInstance().destroy();
	}

}
