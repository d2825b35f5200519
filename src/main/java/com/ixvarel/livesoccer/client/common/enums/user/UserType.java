/*
 * Two user kinds; unlike HighlightRequirementsUserType, there is no REGISTERED or ALL.
 */
package com.ixvarel.livesoccer.client.common.enums.user;

public enum UserType {
	ANONYMOUS,
	GUEST;
}
