/*
 * Stand-in for the Google Mobile Ads SDK (not on Maven Central): the ad callbacks.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public static final int ERROR_CODE_NO_FILL = 3;

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
