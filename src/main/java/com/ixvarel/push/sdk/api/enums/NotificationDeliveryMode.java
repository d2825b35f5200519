package com.ixvarel.push.sdk.api.enums;

/**
 * Available types for notification delivery.
 * 
 */
public enum NotificationDeliveryMode {

	/**
	 * The system will not fetch stored notifications nor will guarantee
	 * single delivery if online and OVERLAP is activated.
	 */
	BEST_EFFORT,
	/**
	 * The system will try to deliver the notification if the device is
	 * connected to the backend.
	 */
	OVERLAP,
	/**
	 * Even if the device is not connected, the service will fetch the stored
	 * notifications in device.
	 */
	GUARANTEED;

}
