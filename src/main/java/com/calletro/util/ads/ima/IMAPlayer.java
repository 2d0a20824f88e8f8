package com.calletro.util.ads.ima;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

/**
 * The IMA ad player: the ad video with the ad UI container laid over it.
 */
public class IMAPlayer extends FrameLayout implements VideoAdPlayer {

    private final IMATrackingVideoView video;
    private final FrameLayout uiContainer;

    public IMAPlayer(Context context) {
        super(context);
        video = new IMATrackingVideoView(context);
        uiContainer = new FrameLayout(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(uiContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCompletionCallback(IMATrackingVideoView.CompleteCallback callback) {
        video.setCompletionCallback(callback);
    }

    public IMATrackingVideoView getVideo() {
        return video;
    }

    public ViewGroup getUiContainer() {
        return uiContainer;
    }
}
