package com.ixvarel.push.sdk.api.enums;

/**
 * Available data types of a given notification
 * 
 */
public enum NotificationType {

	/**
	 * Values are parsed by name from the "type" key, so renaming a constant breaks parsing.
	 */
	SIMPLE, MULTIMEDIA;

}
