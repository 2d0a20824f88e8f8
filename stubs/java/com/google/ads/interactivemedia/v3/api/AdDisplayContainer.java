/* Stand-in for the IMA SDK v3 (an ad service that cannot be reached here): no ad ever loads. */
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public class AdDisplayContainer {
    private ViewGroup adContainer;
    private VideoAdPlayer player;

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    public void setPlayer(VideoAdPlayer player) {
        this.player = player;
    }
}
