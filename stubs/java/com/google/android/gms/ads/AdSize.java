// Stand-in for Google Mobile Ads' AdSize, which is not served here.
package com.google.android.gms.ads;

/**
 * Only the size the app asks for.
 */
public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
