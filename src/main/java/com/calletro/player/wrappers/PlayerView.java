package com.calletro.player.wrappers;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.util.ui.APVideoViewWrapper;

/**
 * A playback engine's view, driven by APVideoViewWrapper.
 */
public interface PlayerView {

    int getCurrentPosition();

    int getDuration();

    View getPlayerView();

    boolean handleReload();

    boolean isPaused();

    boolean isPlaying();

    void pause();

    void seekTo(int position);

    void start();

    void stopPlayback();

    void setVideoURI(Uri uri);

    void setLayoutParams(ViewGroup.LayoutParams layoutParams);

    void setMediaController(Object controller);

    void toggleMediaControllerState();

    void setOnErrorListener(APVideoViewWrapper.OnErrorListener listener);

    void setOnInfoListener(APVideoViewWrapper.OnInfoListener listener);

    void setOnPlaybackCompletionListener(APVideoViewWrapper.OnPlaybackCompletionListener listener);

    void setOnPreparedListener(APVideoViewWrapper.OnPreparedListener listener);
}
