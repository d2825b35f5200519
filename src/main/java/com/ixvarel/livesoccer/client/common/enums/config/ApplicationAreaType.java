/*
 * Names kinds of application area and resolves a string to one without ever throwing.
 */
package com.ixvarel.livesoccer.client.common.enums.config;

public enum ApplicationAreaType {

    MATCH,
    COMPETITION,
    TEAM,
    PLAYER,
    WEBVIEW,
    BROWSER,
    HOMEPAGE,
    SETTINGS,
    NEWS,
    OFFICIAL_COMPETITIONS,
    UNKNOWN;


    public static ApplicationAreaType create(final String name) {
        // A null name short-circuits to UNKNOWN before the loop runs.
        if (name == null) {
            return ApplicationAreaType.UNKNOWN;
        }

        for (final ApplicationAreaType typeEnum : ApplicationAreaType.values()) {
            if (typeEnum.name().equals(name)) {
                return typeEnum;
            }
        }

        // Any name not spelled exactly like a constant, case included, ends here; for example
        // "match" gives UNKNOWN.
        return ApplicationAreaType.UNKNOWN;
    }
}
