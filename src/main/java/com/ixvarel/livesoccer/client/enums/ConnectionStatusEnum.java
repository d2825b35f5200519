/*
 * Connection states: connected, not connected, or server under maintenance.
 */
package com.ixvarel.livesoccer.client.enums;

public enum ConnectionStatusEnum {

	CONNECTED, NOT_CONNECTED, SERVER_MAINTENANCE; 
	
}
