/*
 * Registration outcomes, carried in the broadcast response extra.
 */
package com.ixvarel.livesoccer.client.core.pushnotifications;

public enum PushNotificationsServiceResponse {
	BAD_PASSWORD, 
	NO_ACCOUNTS, 
	NO_ACCOUNTS_GOOGLE_PLAY, 
	NO_GOOGLEPLAY, 
	SERVER_ERROR, 
	OTHER_ERROR, 
	SUCCESS
}
