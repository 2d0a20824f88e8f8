// Stand-in for the Akamai Media SDK (com.akamai.media), not served by Maven Central: the layout that
// holds the player view.
package com.akamai.media;

import android.content.Context;
import android.widget.FrameLayout;

public class VideoPlayerContainer extends FrameLayout {

    private final VideoPlayerView player;
    private int mode;

    public VideoPlayerContainer(Context context) {
        super(context);
        player = new VideoPlayerView(context);
        addView(player);
    }

    public void setMode(int mode) { this.mode = mode; }

    public VideoPlayerView getVideoPlayer() { return player; }
}
