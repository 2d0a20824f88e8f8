package com.calletro.util.ads.interstitial;

public interface InterstitialListener {

    void onAdClosed();

    void onAdLoadFailure();
}
