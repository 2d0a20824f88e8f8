/*
 * A full-screen activity that shows a fixed-size 320x480 ad banner as an interstitial. onCreate
 * sets the orientation from an app property, reads the ad unit id from the intent extras and
 * starts loading the banner. Once the banner loads, it is put into the layout container with a
 * close button, an optional auto-close timer is started from an account extension, and the
 * progress bar is hidden. If the load fails, the activity finishes. While the activity is started,
 * the takeover sync button is switched off.
 */
package com.calletro.util.ads.interstitial;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.takeover.TakeoverManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.Timer;
import java.util.TimerTask;

public class APInterstitialActivity extends Activity {

    public final static String INTERSTITIAL_SMARTPHONE_AD = "interstitial_smartphone_ad";
    public final static String INTERSTITIAL_TABLET_AD = "interstitial_tablet_ad";

    /**
     * Created only when a positive expiration interval is configured; cancelled before a
     * replacement is made and again in onDestroy.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(OSUtil.getLayoutResourceIdentifier("interstitial_layout"));

        String interstitialOrientationPortraitFromAppData = AppData.getProperty("set_intetitial_orientation_portrait");
        // With no property set, phones are locked to portrait and tablets are left unlocked.
        // Otherwise parseBoolean locks to portrait only for "true", ignoring case, and any other
        // value locks to landscape.
        if (interstitialOrientationPortraitFromAppData == null) {
            setDefaultOrientation();
        } else {
            boolean isInterstitialCreativeOrientationPortrait = Boolean.parseBoolean(interstitialOrientationPortraitFromAppData);
            setOrientation(isInterstitialCreativeOrientationPortrait);
        }

        Intent intent = getIntent();
        Bundle extrasBundle = intent.getExtras();
        // This key is the same string that APInterstitialUtil stores under INTERSTITIAL_AD_ID when
        // it launches this activity.
        String interstitialAdDfpID = extrasBundle.getString("interstitialAdID");
        loadBannerstitial(interstitialAdDfpID);
    }

    private void loadBannerstitial(String interstitialAdDfpID) {
        int intInterstitialWidth = 320;
        int intInterstitialHeight = 480;
        final PublisherAdView interstitialPublisherAdView = new PublisherAdView(this);
        interstitialPublisherAdView.setAdUnitId(interstitialAdDfpID);
        // AdSize takes its width and height in density-independent pixels, so the banner requests
        // 320x480 dp whatever the screen density.
        AdSize interstitialAdSize = new AdSize(intInterstitialWidth, intInterstitialHeight);
        interstitialPublisherAdView.setAdSizes(interstitialAdSize);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        interstitialPublisherAdView.setLayoutParams(layoutParams);
        interstitialPublisherAdView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // finish interstitial activity in case the ad load failed
                APInterstitialActivity.this.finish();
            }

            @Override
            public void onAdLoaded() {
                // The ad view is added to the layout only after it loads, so the container and
                // close button stay untouched until then.
                displayBannerstitial(interstitialPublisherAdView);
            }

        });
        interstitialPublisherAdView.loadAd(
                new PublisherAdRequest.Builder().build());

    }

    private void displayBannerstitial(PublisherAdView interstitialPublisherAdView) {
        final ViewGroup interstitialRelativeLayout = (ViewGroup) findViewById(OSUtil.getResourceId("bannerstitial_id"));
        View interstitialExitView = findViewById(OSUtil.getResourceId("bannerstitial_x_button"));
        interstitialRelativeLayout.setVisibility(View.VISIBLE);
        interstitialExitView.setVisibility(View.VISIBLE);
        interstitialRelativeLayout.addView(interstitialPublisherAdView);
        interstitialExitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                APInterstitialActivity.this.finish();
            }
        });

        // The default of -1 means no timer. The account extension holds whole seconds, so "15"
        // becomes 15 and schedules the close at 15000 ms.
        int expirationInterval = -1;
        final String interstitial_expiration_interval_key = "interstitial_expiration_interval";
        String expirationIntervalString = (String) AppData.getAPAccount().getExtension(interstitial_expiration_interval_key);
        if (StringUtil.isNotEmpty(expirationIntervalString)) {
            expirationInterval = Integer.parseInt(expirationIntervalString);
        }
        if (expirationInterval > 0) {
            // A timer is set to automatically exit the bannerstitial after the defined interval (in seconds).
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    APInterstitialActivity.this.finish();
                }
            }, expirationInterval * 1000);
        }

        ProgressBar progressBar = (ProgressBar) findViewById(OSUtil.getResourceId("interstitial_progressbar"));
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStop turns the sync button back on, so it stays off only while this activity is
        // started.
        TakeoverManager.setIsSyncButtonActive(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TakeoverManager.setIsSyncButtonActive(true);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a pending auto-close from calling finish after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    private void setOrientation(boolean isInterstitialCreativeOrientationPortrait) {
        if (isInterstitialCreativeOrientationPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void setDefaultOrientation() {
        boolean isTablet = OSUtil.isTablet();
        // Tablets get no requested orientation and follow the device.
        if (!isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
