/* Stand-in for the IMA SDK v3 (an ad service that cannot be reached here): no ad ever loads. */
package com.google.ads.interactivemedia.v3.api;

public interface AdErrorEvent {

    interface AdErrorListener {
        void onAdError(AdErrorEvent event);
    }

    AdError getError();
}
