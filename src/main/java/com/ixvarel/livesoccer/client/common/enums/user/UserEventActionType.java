/*
 * Names the actions a user event can carry and resolves strings to them leniently.
 */
package com.ixvarel.livesoccer.client.common.enums.user;

public enum UserEventActionType {
    WEBVIEW,
    EXIT,
    UNKNOWN;

    public static UserEventActionType create(final String name) {
		if (name == null) {
			return UserEventActionType.UNKNOWN;
		}
		// Exact, case-sensitive match; null or unmatched input yields UNKNOWN.
		for (final UserEventActionType typeEnum : UserEventActionType.values()) {
			if (typeEnum.name().equals(name)) {
				return typeEnum;
			}
		}
		return UserEventActionType.UNKNOWN;
	}

}
