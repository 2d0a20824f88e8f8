/* Stand-in for the IMA SDK v3 (an ad service that cannot be reached here): no ad ever loads. */
package com.google.ads.interactivemedia.v3.api;

public interface AdsManager {
    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void removeAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdEventListener(AdEvent.AdEventListener listener);

    void removeAdEventListener(AdEvent.AdEventListener listener);

    void init();

    void start();

    void destroy();
}
