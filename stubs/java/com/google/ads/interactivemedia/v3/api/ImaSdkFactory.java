/* Stand-in for the IMA SDK v3 (an ad service that cannot be reached here): no ad ever loads. */
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;

public class ImaSdkFactory {
    private static final ImaSdkFactory instance = new ImaSdkFactory();

    public static ImaSdkFactory getInstance() {
        return instance;
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new ImaSdkSettings();
    }

    public AdDisplayContainer createAdDisplayContainer() {
        return new AdDisplayContainer();
    }

    public AdsRequest createAdsRequest() {
        return new AdsRequest();
    }

    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings) {
        return new AdsLoader();
    }
}
