package com.calletro.util.ui.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.calletro.util.ui.banner.listener.APBannerListenerI;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * Shows an ad banner (the ad unit given as url) in a container. The container's text pattern, when
 * the unit holds it, is replaced by the app's own part; when no ad loads, the container shrinks
 * to nothing or keeps its size.
 */
public class APBannerViewController {

    public enum NoAdBehaviour {ZeroSize, KeepSize}

    private final Context context;
    private final ViewGroup container;
    private final String adUnitId;
    private final Object adSize;
    private NoAdBehaviour noAdBehaviour = NoAdBehaviour.KeepSize;
    private APBannerListenerI listener;

    public APBannerViewController(Context context, ViewGroup container, Object adSize, Object extras, String adUnitId, String pattern) {
        this.context = context;
        this.container = container;
        this.adSize = adSize;
        this.adUnitId = pattern == null || pattern.isEmpty() || adUnitId == null ? adUnitId : adUnitId.replace(pattern, context.getPackageName());
    }

    public void setNoAdBehaviour(NoAdBehaviour noAdBehaviour) {
        this.noAdBehaviour = noAdBehaviour;
    }

    public void setBannerListener(APBannerListenerI listener) {
        this.listener = listener;
    }

    public void displayBanners() {
        final PublisherAdView adView = new PublisherAdView(context);
        adView.setAdUnitId(adUnitId);
        adView.setAdSizes(adSize instanceof AdSize ? (AdSize) adSize : new AdSize(320, 50));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) listener.adLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (noAdBehaviour == NoAdBehaviour.ZeroSize) {
                    container.getLayoutParams().height = 0;
                    container.requestLayout();
                }
                if (listener != null) listener.adFailed();
            }
        });
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new PublisherAdRequest.Builder().build());
    }
}
