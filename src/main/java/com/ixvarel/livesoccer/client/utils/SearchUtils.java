/*
 * Sends a search hit to SearchService on a new thread so the caller never waits on the network
 * call; failures are only logged.
 */
package com.ixvarel.livesoccer.client.utils;

import android.util.Log;

import com.ixvarel.livesoccer.client.core.services.SearchService;

public class SearchUtils {
	
	private static final String TAG = "SearchUtils";

	/**
	 * Posts the search hit on a background thread
	 * @param searchText
	 * @param searchId
	 */
	public static void postSearchHit(final String searchText, final String searchId) {
		try {
			Thread thread = new Thread(new Runnable() {
				public void run() {
					try {
						SearchService.postSearchHit(searchText,searchId);
					} catch (Exception e) {
						// An exception thrown on the worker thread cannot reach the caller, so it
						// is logged here.
						Log.e(TAG, e.getMessage(), e);
					}
				}
			});
			thread.start();			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
}
