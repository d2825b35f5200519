/*
 * Outcomes of a subscription: success, or failure as invalid, conflict, or otherwise.
 */
package com.ixvarel.livesoccer.client.enums;

public enum SubscriptionResponseEnum {

	SUBSCRIPTION_SUCCESS, SUBSCRIPTION_FAILED_INVALID, SUBSCRIPTION_FAILED_CONFLICT, SUBSCRIPTION_FAILED;
	
}
