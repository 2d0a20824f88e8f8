/* Stand-in for the IMA SDK v3 (an ad service that cannot be reached here): no ad ever loads. */
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {
    public AdError(String message) {
        super(message);
    }
}
