package com.calletro.player.defaultplayer.gmf.layeredvideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.player.defaultplayer.gmf.mediacontroller.GmfMediaController;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one stream on Android's VideoView and tells its listeners each change of state.
 */
public class VideoPlayer implements GmfMediaController, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public enum PlaybackState {
        Idle, Preparing, Ready, Playing, Paused, Completed, Error
    }

    public interface PlaybackListener {
        void onStateChanged(PlaybackState state);
    }

    private final VideoView videoView;
    private final List<PlaybackListener> listeners = new ArrayList<>();
    private PlaybackState state = PlaybackState.Idle;
    private MediaPlayer mediaPlayer;
    private boolean volumeOn = true;

    public VideoPlayer(Context context) {
        videoView = new VideoView(context);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
    }

    public void addPlaybackListener(PlaybackListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public PlaybackState getState() {
        return state;
    }

    public View getView() {
        return videoView;
    }

    public void load(String url) {
        setState(PlaybackState.Preparing);
        videoView.setVideoURI(Uri.parse(url));
    }

    public void release() {
        videoView.stopPlayback();
        mediaPlayer = null;
        setState(PlaybackState.Idle);
    }

    private void setState(PlaybackState newState) {
        state = newState;
        for (PlaybackListener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(newState);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer = mp;
        setVolume(volumeOn);
        // start() may already have been asked for; VideoView then plays by itself.
        if (state == PlaybackState.Preparing) {
            setState(PlaybackState.Ready);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AnalyticsAgentUtil.logVideoEndEvent(getDuration());
        setState(PlaybackState.Completed);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AnalyticsAgentUtil.handlePlayerError("what=" + what + " extra=" + extra);
        setState(PlaybackState.Error);
        return true;
    }

    @Override
    public void start() {
        videoView.start();
        setState(PlaybackState.Playing);
    }

    @Override
    public void pause() {
        videoView.pause();
        setState(PlaybackState.Paused);
    }

    @Override
    public int getDuration() {
        return videoView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        videoView.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return videoView.getBufferPercentage();
    }

    @Override
    public boolean canPause() {
        return videoView.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return videoView.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return videoView.canSeekForward();
    }

    @Override
    public int getAudioSessionId() {
        return videoView.getAudioSessionId();
    }

    @Override
    public boolean isVolume() {
        return volumeOn;
    }

    @Override
    public void setVolume(boolean isVolumeOn) {
        volumeOn = isVolumeOn;
        if (mediaPlayer != null) {
            float volume = isVolumeOn ? 1f : 0f;
            mediaPlayer.setVolume(volume, volume);
        }
    }
}
