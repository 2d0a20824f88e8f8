/* Stand-in for the IMA SDK v3 (an ad service that cannot be reached here): no ad ever loads. */
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {
    private String language = "en";

    public void setLanguage(String language) {
        this.language = language;
    }
}
