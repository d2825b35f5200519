// Stand-in for Google Mobile Ads' AdListener, which is not served here.
package com.google.android.gms.ads;

/**
 * The load callbacks the app overrides.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
