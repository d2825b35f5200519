/*
 * Names social network kinds and offers two lookups that differ in how strictly they treat input.
 */
package com.ixvarel.livesoccer.client.common.enums.config;

import java.util.Locale;

public enum SocialNetworkType {
    TWITTER,
    GPLUS,
    FACEBOOK,
    VSPORTS_SSO,
    GOOGLE_ACCOUNT,
    NONE;

    /**
     * Upper-cases with Locale.ROOT so "twitter" finds TWITTER whatever the device locale; null or
     * an unlisted name throws instead of falling back.
     */
    public static SocialNetworkType getTypeFromName(String type) {
        return SocialNetworkType.valueOf(type.toUpperCase(Locale.ROOT));
    }

    /**
     * Case-sensitive but lenient: null or unmatched names give NONE.
     */
    public static SocialNetworkType create(final String name) {
        if (name == null) {
            return NONE;
        }

        for (final SocialNetworkType typeEnum : values()) {
            if (typeEnum.name().equals(name)) {
                return typeEnum;
            }
        }

        return NONE;
    }
}
