/* Stand-in for the IMA SDK v3 (an ad service that cannot be reached here): no ad ever loads. */
package com.google.ads.interactivemedia.v3.api;

public interface AdsManagerLoadedEvent {
    AdsManager getAdsManager();
}
