/*
 * Stand-in for the Google Mobile Ads SDK: an ad view; loading never fills (NoAdServer).
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public final class PublisherAdView extends FrameLayout {

    private AdListener adListener;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSizes(AdSize... adSizes) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        NoAdServer.load(adListener);
    }
}
