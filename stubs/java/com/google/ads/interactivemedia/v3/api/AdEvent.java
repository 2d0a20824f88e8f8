/* Stand-in for the IMA SDK v3 (an ad service that cannot be reached here): no ad ever loads. */
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {

    interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    enum AdEventType {
        LOADED, ALL_ADS_COMPLETED, SKIPPED, CONTENT_RESUME_REQUESTED, CLICKED
    }

    AdEventType getType();
}
