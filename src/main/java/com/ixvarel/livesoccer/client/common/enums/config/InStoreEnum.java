/*
 * Names app stores and resolves a store name string to one, returning UNKNOWN for null or
 * unmatched input.
 */
package com.ixvarel.livesoccer.client.common.enums.config;

public enum InStoreEnum {
    APPLE_STORE,
    SAMSUNG,
    TURKCELL,
    PLAY_STORE,
    APTOIDE,
    STORE_360CN,
    STORE_360CN_INT,
    OPERA_STORE,
    GET_JAR,
    UNKNOWN;


    public static InStoreEnum create(final String name) {
        if (name == null) {
            return InStoreEnum.UNKNOWN;
        }

        // The match is case-sensitive, so "play_store" misses PLAY_STORE and falls through to
        // UNKNOWN.
        for (final InStoreEnum typeEnum : InStoreEnum.values()) {
            if (typeEnum.name().equals(name)) {
                return typeEnum;
            }
        }

        return InStoreEnum.UNKNOWN;
    }
}
