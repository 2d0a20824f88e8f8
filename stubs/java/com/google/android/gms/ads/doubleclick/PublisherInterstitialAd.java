/*
 * Stand-in for the Google Mobile Ads SDK: a full-screen ad; loading never fills (NoAdServer).
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public final class PublisherInterstitialAd {

    private AdListener adListener;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        NoAdServer.load(adListener);
    }

    /**
     * Nothing was loaded, so nothing shows.
     */
    public void show() {
    }
}
