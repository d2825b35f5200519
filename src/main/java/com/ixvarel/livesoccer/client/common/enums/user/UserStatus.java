/*
 * Two account states, active or inactive, with no lookup helper.
 */
package com.ixvarel.livesoccer.client.common.enums.user;

public enum UserStatus {
	ACTIVE,
	INACTIVE
}
