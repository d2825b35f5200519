/*
 * Names the categories a user event can fall into and resolves a string to one without throwing.
 */
package com.ixvarel.livesoccer.client.common.enums.user;

public enum UserEventCategoryType {
    VISUALIZATION_TIME,
    SUBSCRIPTION,
    UNKNOWN;


    public static UserEventCategoryType create(final String name) {
		if (name == null) {
			return UserEventCategoryType.UNKNOWN;
		}
		// Only an exact, case-sensitive name matches; "subscription" returns UNKNOWN.
		for (final UserEventCategoryType typeEnum : UserEventCategoryType.values()) {
			if (typeEnum.name().equals(name)) {
				return typeEnum;
			}
		}
		return UserEventCategoryType.UNKNOWN;
	}

}
