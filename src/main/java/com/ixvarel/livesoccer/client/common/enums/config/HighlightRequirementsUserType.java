/*
 * Names which kind of user a highlight requirement applies to, with a lenient string lookup.
 */
package com.ixvarel.livesoccer.client.common.enums.config;

public enum HighlightRequirementsUserType {
    ANONYMOUS,
    GUEST,
    REGISTERED,
    ALL,
    UNKNOWN;


    public static HighlightRequirementsUserType create(final String name) {
        if (name == null) {
            return UNKNOWN;
        }

        for (final HighlightRequirementsUserType typeEnum : values()) {
            if (typeEnum.name().equals(name)) {
                return typeEnum;
            }
        }

        // Unmatched or differently cased names, such as "Guest", resolve to UNKNOWN.
        return UNKNOWN;
    }
}
