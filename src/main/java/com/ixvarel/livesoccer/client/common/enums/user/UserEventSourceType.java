/*
 * Names where a user event came from, such as a menu or a visualization popup, and resolves
 * strings leniently.
 */
package com.ixvarel.livesoccer.client.common.enums.user;

public enum UserEventSourceType {
    MENU,
    VISUALIZATION_INITIAL_POPUP,
    VISUALIZATION_INLINE,
    VISUALIZATION_BLOCK,
    UNKNOWN;

    public static UserEventSourceType create(final String name) {
		if (name == null) {
			return UserEventSourceType.UNKNOWN;
		}
		// Compares case-sensitively with name(); null or unmatched input returns UNKNOWN.
		for (final UserEventSourceType typeEnum : UserEventSourceType.values()) {
			if (typeEnum.name().equals(name)) {
				return typeEnum;
			}
		}
		return UserEventSourceType.UNKNOWN;
	}

}
