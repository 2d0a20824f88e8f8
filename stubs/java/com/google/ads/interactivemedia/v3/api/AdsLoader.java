/* Stand-in for the IMA SDK v3 (an ad service that cannot be reached here): no ad ever loads. */
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Every request ends, on the main thread, in an ad error to the registered error listeners.
 */
public class AdsLoader {

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.remove(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void removeAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.remove(listener);
    }

    public void requestAds(AdsRequest request) {
        final AdError error = new AdError("No ad for " + request.adTagUrl + ": no ad service is reachable");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdErrorEvent event = new AdErrorEvent() {
                    @Override
                    public AdError getError() {
                        return error;
                    }
                };
                for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(errorListeners)) {
                    listener.onAdError(event);
                }
            }
        });
    }
}
