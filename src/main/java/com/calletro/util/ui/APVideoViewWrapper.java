package com.calletro.util.ui;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.calletro.player.wrappers.PlayerView;
import com.calletro.player.wrappers.PlayerViewWrapper;

/**
 * The player view of the legacy engines: hosts one engine's PlayerView and drives it. Its listeners get
 * the engine's own player object (an android or Vitamio MediaPlayer, or null), hence Object.
 */
public class APVideoViewWrapper extends FrameLayout {

    public interface OnPreparedListener {
        void onPrepared(Object player);
    }

    public interface OnPlaybackCompletionListener {
        void onPlayabackCompletion(Object player);
    }

    public interface OnErrorListener {
        boolean onError(Object player, int what, int extra);
    }

    public interface OnInfoListener {
        void onInfo(Object player, int what, int extra);
    }

    protected final PlayerView playerView;

    public APVideoViewWrapper(Context context, PlayerView playerView) {
        super(context);
        this.playerView = playerView;
        View view = playerView.getPlayerView();
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    public void setVideoURI(Uri uri) {
        playerView.setVideoURI(uri);
    }

    public boolean isPlaying() {
        return playerView.isPlaying();
    }

    public void pause() {
        playerView.pause();
    }

    public void start() {
        playerView.start();
    }

    public void stopPlayback() {
        playerView.stopPlayback();
    }

    public int getCurrentPosition() {
        return playerView.getCurrentPosition();
    }

    public int getDuration() {
        return playerView.getDuration();
    }

    public void seekTo(int position) {
        playerView.seekTo(position);
    }

    /** Called when the user starts seeking, step being the seek bar's progress. */
    public void seekStart(int step) {
        if (playerView instanceof PlayerViewWrapper) {
            ((PlayerViewWrapper) playerView).onSeekStart(step);
        }
    }

    public void setMediaController(Object controller) {
        playerView.setMediaController(controller);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        playerView.setOnPreparedListener(listener);
    }

    public void setOnPlaybackCompletionListener(OnPlaybackCompletionListener listener) {
        playerView.setOnPlaybackCompletionListener(listener);
    }

    public void setOnErrorListener(OnErrorListener listener) {
        playerView.setOnErrorListener(listener);
    }

    public void setOnInfoListener(OnInfoListener listener) {
        playerView.setOnInfoListener(listener);
    }
}
