// Stand-in for PlaylistCore's PlaylistServiceCore (library not served): a service playing the manager's
// current item with android.media.MediaPlayer, driven by RemoteActions intents, reporting state and progress.
package com.devbrackets.android.playlistcore.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.devbrackets.android.playlistcore.event.MediaProgress;
import com.devbrackets.android.playlistcore.manager.IPlaylistItem;
import com.devbrackets.android.playlistcore.manager.ListPlaylistManager;

public abstract class PlaylistServiceCore<I extends IPlaylistItem, M extends ListPlaylistManager<I>> extends Service
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener {

    public enum PlaybackState { RETRIEVING, PREPARING, SEEKING, READY, PLAYING, PAUSED, STOPPED, ERROR }

    private static final long PROGRESS_INTERVAL_MILLIS = 1000;

    protected MediaPlayer mediaPlayer;
    protected I currentPlaylistItem;
    protected PlaybackState currentState = PlaybackState.STOPPED;
    private boolean pausedBeforeSeek;
    private boolean startPausedOnPrepare;
    private long seekOnPrepare;
    private int bufferPercent;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressPoller = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && currentState == PlaybackState.PLAYING && getPlaylistManager() != null) {
                getPlaylistManager().onProgressUpdated(new MediaProgress(mediaPlayer.getCurrentPosition(), bufferPercent, mediaPlayer.getDuration()));
                handler.postDelayed(this, PROGRESS_INTERVAL_MILLIS);
            }
        }
    };

    protected abstract M getPlaylistManager();

    protected void onServiceCreate() {
    }

    protected void updateNotification() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onServiceCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handleRemoteAction(intent.getAction(), intent.getExtras());
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    protected boolean handleRemoteAction(String action, Bundle extras) {
        if (action == null) {
            return false;
        }
        long position = extras == null ? 0 : extras.getLong(RemoteActions.ACTION_EXTRA_SEEK_POSITION);
        switch (action) {
            case RemoteActions.ACTION_START_SERVICE:
                startItemPlayback(position, extras != null && extras.getBoolean(RemoteActions.ACTION_EXTRA_START_PAUSED));
                return true;
            case RemoteActions.ACTION_PLAY_PAUSE:
                performPlayPause();
                return true;
            case RemoteActions.ACTION_NEXT:
            case RemoteActions.ACTION_PREVIOUS:
                if (getPlaylistManager() != null) {
                    I item = getPlaylistManager().getCurrentItem();
                    if (item != (action.equals(RemoteActions.ACTION_NEXT) ? getPlaylistManager().next() : getPlaylistManager().previous())) {
                        startItemPlayback(0, false);
                    }
                }
                return true;
            case RemoteActions.ACTION_STOP:
                performStop();
                return true;
            case RemoteActions.ACTION_SEEK_STARTED:
                pausedBeforeSeek = currentState == PlaybackState.PAUSED;
                handler.removeCallbacks(progressPoller);
                return true;
            case RemoteActions.ACTION_SEEK_ENDED:
                performSeek(position);
                return true;
            default:
                return false;
        }
    }

    protected void startItemPlayback(long seekPosition, boolean startPaused) {
        releasePlayer();
        currentPlaylistItem = getPlaylistManager() == null ? null : getPlaylistManager().getCurrentItem();
        if (currentPlaylistItem == null) {
            performStop();
            return;
        }
        getPlaylistManager().onPlaylistItemChanged();
        seekOnPrepare = seekPosition;
        startPausedOnPrepare = startPaused;
        setPlaybackState(PlaybackState.RETRIEVING);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setDataSource(currentPlaylistItem.getMediaUrl());
            setPlaybackState(PlaybackState.PREPARING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
            setPlaybackState(PlaybackState.ERROR);
        }
    }

    protected void performPlayPause() {
        if (mediaPlayer == null) {
            startItemPlayback(0, false);
        } else if (currentState == PlaybackState.PLAYING) {
            mediaPlayer.pause();
            setPlaybackState(PlaybackState.PAUSED);
        } else if (currentState == PlaybackState.PAUSED) {
            mediaPlayer.start();
            setPlaybackState(PlaybackState.PLAYING);
        }
    }

    protected void performSeek(long position) {
        if (mediaPlayer != null && (currentState == PlaybackState.PLAYING || currentState == PlaybackState.PAUSED || currentState == PlaybackState.SEEKING)) {
            pausedBeforeSeek = pausedBeforeSeek || currentState == PlaybackState.PAUSED;
            setPlaybackState(PlaybackState.SEEKING);
            mediaPlayer.seekTo((int) position);
        }
    }

    protected void performStop() {
        releasePlayer();
        setPlaybackState(PlaybackState.STOPPED);
        stopForeground(true);
        stopSelf();
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressPoller);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    protected void setPlaybackState(PlaybackState state) {
        currentState = state;
        if (getPlaylistManager() != null) {
            getPlaylistManager().onPlaybackStateChanged(state);
        }
        handler.removeCallbacks(progressPoller);
        if (state == PlaybackState.PLAYING) {
            handler.post(progressPoller);
        }
        updateNotification();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setPlaybackState(PlaybackState.READY);
        if (seekOnPrepare > 0) {
            mp.seekTo((int) seekOnPrepare);
        }
        if (startPausedOnPrepare) {
            setPlaybackState(PlaybackState.PAUSED);
        } else {
            mp.start();
            setPlaybackState(PlaybackState.PLAYING);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (currentState == PlaybackState.SEEKING) {
            if (!pausedBeforeSeek) {
                mp.start();
            }
            setPlaybackState(pausedBeforeSeek ? PlaybackState.PAUSED : PlaybackState.PLAYING);
            pausedBeforeSeek = false;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        performStop();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releasePlayer();
        setPlaybackState(PlaybackState.ERROR);
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
    }
}
