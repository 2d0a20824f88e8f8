package com.calletro.util.ads.ima;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

/**
 * The video view an IMA ad plays in; tells its CompleteCallback when the video has played to the end.
 */
public class IMATrackingVideoView extends VideoView implements MediaPlayer.OnCompletionListener {

    public interface CompleteCallback {
        void onComplete();
    }

    private CompleteCallback completeCallback;

    public IMATrackingVideoView(Context context) {
        super(context);
        setOnCompletionListener(this);
    }

    public void setCompletionCallback(CompleteCallback callback) {
        completeCallback = callback;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (completeCallback != null) {
            completeCallback.onComplete();
        }
    }
}
