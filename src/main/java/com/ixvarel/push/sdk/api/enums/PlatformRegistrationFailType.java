package com.ixvarel.push.sdk.api.enums;

/**
 * Failures reported through onPlatformRegistrationFailed, either from platform registration or
 * from obtaining a device id.
 */
public enum PlatformRegistrationFailType {

	/**
	 * G: SERVICE_NOT_AVAILABLE
	 */
	SERVICE_NOT_AVAILABLE, 
	
	/**
	 * G: ACCOUNT_MISSING
	 */
	ACCOUNT_MISSING, 
	
	/**
	 * G: AUTHENTICATION_FAILED
	 */
	AUTHENTICATION_FAILED, 
	
	/**
	 * G: TOO_MANY_REGISTRATIONS
	 */
	TOO_MANY_REGISTRATIONS, 
	
	/**
	 * G: INVALID_SENDER
	 */
	INVALID_SENDER,

	/**
	 * Error trying to obtain an id from the Android.PHONE_REGISTRATION API.
	 */
	PHONE_REGISTRATION_ERROR,
	
	/**
	 * Error trying to obtain an id from the OPEN UDID.
	 */	
	FAILED_GET_OPENUDID_ID;

}
