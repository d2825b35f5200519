/*
 * Maps an ad provider name string onto a constant, with UNKNOWN as the fallback so callers never
 * get null or an exception.
 */
package com.ixvarel.livesoccer.client.common.enums.config;

public enum AdsProvider {
    ADMOB,
    VUNGLE,
    AD_COLONY,
    LEADBOLT,
    AD_HUB,
    DFP,
    AD_COLONY_REWARDED,
    POLLFISH,

    UNKNOWN;

    public static AdsProvider create(final String name) {
        if (name == null) {
            return AdsProvider.UNKNOWN;
        }

        // Matching is exact and case-sensitive, so "admob" finds nothing and yields UNKNOWN.
        for (final AdsProvider typeEnum : AdsProvider.values()) {
            if (typeEnum.name().equals(name)) {
                return typeEnum;
            }
        }

        return AdsProvider.UNKNOWN;
    }

}
