/*
 * Entry points for showing an interstitial ad. A request that is not for the storefront starts
 * APInterstitialActivity for a result, with request code 388 and the ad unit id in the extras. A
 * storefront request loads a PublisherInterstitialAd, shows it as soon as it loads and forwards
 * close and failure events to an optional listener. No state is kept between calls.
 */
package com.calletro.util.ads.interstitial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class APInterstitialUtil {

    /**
     * Package-private key under which the ad unit id travels to APInterstitialActivity.
     */
    final static String INTERSTITIAL_AD_ID = "interstitialAdID";
    public final static int INTERSTITIAL_REQUEST_CODE = 388;

    public static void loadInterstitial(
            final Activity currentActivity,
            final String interstitialAdDfpID ,
            final boolean isStorefront,
            final InterstitialListener interstitialListener) {
        // Only the storefront path uses interstitialListener; the activity path never calls it.
        if (isStorefront == false) {
            launchBannerstitialActivity(currentActivity, interstitialAdDfpID);
        } else {
            loadInterstitial(currentActivity, interstitialAdDfpID, interstitialListener);
        }
    }

    private static void loadInterstitial(final Activity currentActivity, final String interstitialAdDfpID ,
                                         final InterstitialListener interstitialListener) {
        final PublisherInterstitialAd interstitialAd = new PublisherInterstitialAd(currentActivity);
        interstitialAd.setAdUnitId(interstitialAdDfpID);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // The ad is shown immediately on load, with no check on whether the activity is
                // still in the foreground.
                interstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                // A null listener is allowed and simply skipped.
                if (interstitialListener != null) {
                    interstitialListener.onAdClosed();
                }

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (interstitialListener != null) {
                    interstitialListener.onAdLoadFailure();
                }
            }

        });
        interstitialAd.loadAd(
                new PublisherAdRequest.Builder().build());
    }

    private static void launchBannerstitialActivity(Activity currentActivity, String interstitialAdDfpID) {
        Intent intent = new Intent(currentActivity, APInterstitialActivity.class);
        Bundle extrasBundle = new Bundle();
        extrasBundle.putString(INTERSTITIAL_AD_ID, interstitialAdDfpID);
        intent.putExtras(extrasBundle);
        // The result comes back to currentActivity's onActivityResult with
        // INTERSTITIAL_REQUEST_CODE.
        currentActivity.startActivityForResult(intent, INTERSTITIAL_REQUEST_CODE);
    }

}
