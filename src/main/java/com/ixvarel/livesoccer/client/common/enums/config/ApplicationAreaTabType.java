/*
 * Names the tabs an application area can show and turns a string into one, falling back to DEFAULT
 * instead of failing.
 */
package com.ixvarel.livesoccer.client.common.enums.config;

public enum ApplicationAreaTabType {
    SUMMARY,
    CALENDAR,
    TABLE,
    TEAMS,
    EVENTS,
    LINEUPS,
    STATISTICS,
    H2H,
    SQUAD,
    NOTIFICATIONS,
    DETAILS,
    VIDEOS,
    NEWS,
    DEFAULT;


    public static ApplicationAreaTabType create(String name) {
        if (name == null) {
            return DEFAULT;
        }
        // Exact, case-sensitive comparison with name(): "summary" or an unlisted name returns
        // DEFAULT rather than throwing as valueOf would.
        for (ApplicationAreaTabType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return DEFAULT;
    }
}
