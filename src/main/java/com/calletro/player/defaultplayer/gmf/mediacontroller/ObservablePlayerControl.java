/*
 * Wraps another GmfMediaController and passes most calls straight through, but adds side effects
 * to pause and start. Pausing marks the current player as Paused when it supports the extended
 * contract, logs the position to analytics, pauses the wrapped controller and then tells each
 * registered callback. Starting plays first, then logs the new position and notifies the
 * callbacks. Callbacks can be added, removed or replaced as a whole list.
 */
package com.calletro.player.defaultplayer.gmf.mediacontroller;

import android.os.Build;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.plugin_manager.playersmanager.ExtendedPlayerContract;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;

import java.util.ArrayList;
import java.util.List;

public class ObservablePlayerControl implements GmfMediaController {
    /**
     * The controller that does the real work; every query is read from it live.
     */
    GmfMediaController mMediaPlayerControl;

    List<PlayerControlCallback>callbacks;

    /**
     * Stays -1 until the first pause; after that it holds the position read just before the
     * wrapped controller paused.
     */
    private int lastSavedPosition = -1;

    public ObservablePlayerControl(GmfMediaController mediaPlayerControl) {
        this.mMediaPlayerControl = mediaPlayerControl;
        callbacks = new ArrayList<>();
    }

    public void addCallback(PlayerControlCallback controlCallback) {
        callbacks.add(controlCallback);
    }

    @Override
    public boolean canPause() {
        return mMediaPlayerControl.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return mMediaPlayerControl.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return mMediaPlayerControl.canSeekForward();
    }

    @Override
    public int getAudioSessionId() {
        // Returns -1 below API 18 without asking the wrapped controller.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? mMediaPlayerControl.getAudioSessionId() : -1;
    }

    @Override
    public int getBufferPercentage() {
        return mMediaPlayerControl.getBufferPercentage();
    }

    @Override
    public int getCurrentPosition() {
        // The live position is reported whether or not the player is playing.
        if (!mMediaPlayerControl.isPlaying()) {
            return mMediaPlayerControl.getCurrentPosition();
        }
        return mMediaPlayerControl.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mMediaPlayerControl.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayerControl.isPlaying();
    }

    @Override
    public boolean isVolume() {
        return mMediaPlayerControl.isVolume();
    }

    @Override
    public void pause() {

        // Only a current player that implements ExtendedPlayerContract gets its state set; any
        // other player is left unchanged.
        PlayerContract currentPlayer = PlayersManager.getInstance().getCurrentPlayer();
        if (currentPlayer instanceof ExtendedPlayerContract){
            ((ExtendedPlayerContract) currentPlayer).setPlayerState(ExtendedPlayerContract.State.Paused);
        }

        // The position is read before pausing, so the logged value is the moment playback stopped.
        this.lastSavedPosition = mMediaPlayerControl.getCurrentPosition();

        AnalyticsAgentUtil.logPauseEvent(this.lastSavedPosition);

        mMediaPlayerControl.pause();
        for (PlayerControlCallback callback : callbacks) {
            callback.onPause();
        }
    }

    public void removeCallback(PlayerControlCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void seekTo(int position) {
        mMediaPlayerControl.seekTo(position);
    }

    /**
     * Replaces the list with the caller's own list rather than copying it, so later changes the
     * caller makes to that list are seen here.
     */
    public void setCallbacks(List<PlayerControlCallback> callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void setVolume(boolean isVolumeOn) {
        mMediaPlayerControl.setVolume(isVolumeOn);
    }

    @Override
    public void start() {
        mMediaPlayerControl.start();
        // The position is read after start, so it reflects where playback resumed.
        AnalyticsAgentUtil.logPlayEvent(mMediaPlayerControl.getCurrentPosition());
        for (PlayerControlCallback callback : callbacks) {
            callback.onPlay();
        }
    }
}
