/*
 * Supplies in-app purchase constants: a one-element subscription SKU list built fresh on each
 * call, and a map from store name to key that is built on the first request and returned as the
 * same instance afterwards.
 */
package com.ixvarel.livesoccer.client.iap;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Holder of constant values
 */

public final class Configs {
    @NotNull
    public static List<String> getServerListSubsSkus(Context context) {
        // A new list is made per call, so a caller's changes don't reach other callers.
        List<String> skus = new ArrayList<>();
        skus.add(SKU_PREMIUM_SUBSCRIPTION);
        return skus;
    }

    public final static String SKU_PREMIUM_SUBSCRIPTION = "premium_subscription_one_month_3_59";

    private static Map<String, String> STORE_KEYS_MAP;

    public static Map<String, String> getStoreKeysMap(Context context) {
        if (STORE_KEYS_MAP == null) {
            STORE_KEYS_MAP = new HashMap<>();
            STORE_KEYS_MAP.put("com.google.play", "YOUR_GOOGLE_PLAY_PUBLIC_KEY");
        }
        return STORE_KEYS_MAP;
    }
}
