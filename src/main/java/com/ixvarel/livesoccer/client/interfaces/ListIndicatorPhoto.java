package com.ixvarel.livesoccer.client.interfaces;

/**
 * Implemented by rows that show photos and must rebuild them after images load.
 */
public interface ListIndicatorPhoto {
	
	/**
	 * Refresh views, photos and related bitmaps
	 */
	void refreshViews();
}
