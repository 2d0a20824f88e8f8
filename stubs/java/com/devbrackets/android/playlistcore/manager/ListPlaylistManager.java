// Stand-in for PlaylistCore's ListPlaylistManager (library not served): holds the item list, starts the
// media service with remote actions and hands the service's state and progress on to the listeners.
package com.devbrackets.android.playlistcore.manager;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.devbrackets.android.playlistcore.event.MediaProgress;
import com.devbrackets.android.playlistcore.listener.PlaylistListener;
import com.devbrackets.android.playlistcore.listener.ProgressListener;
import com.devbrackets.android.playlistcore.service.PlaylistServiceCore;
import com.devbrackets.android.playlistcore.service.RemoteActions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ListPlaylistManager<I extends IPlaylistItem> {
    private final List<PlaylistListener<I>> playlistListeners = new CopyOnWriteArrayList<>();
    private final List<ProgressListener> progressListeners = new CopyOnWriteArrayList<>();
    private List<I> items;
    private int currentPosition;

    protected abstract Application getApplication();

    protected abstract Class<? extends Service> getMediaServiceClass();

    public void setParameters(List<I> items, int startIndex) {
        this.items = items;
        currentPosition = Math.max(0, Math.min(startIndex, items == null ? 0 : items.size() - 1));
    }

    public I getCurrentItem() {
        return items != null && currentPosition < items.size() ? items.get(currentPosition) : null;
    }

    public boolean isNextAvailable() {
        return items != null && currentPosition + 1 < items.size();
    }

    public boolean isPreviousAvailable() {
        return currentPosition > 0;
    }

    public I next() {
        if (isNextAvailable()) {
            currentPosition++;
        }
        return getCurrentItem();
    }

    public I previous() {
        if (isPreviousAvailable()) {
            currentPosition--;
        }
        return getCurrentItem();
    }

    public void play(long seekPosition, boolean startPaused) {
        Intent intent = serviceIntent(RemoteActions.ACTION_START_SERVICE);
        intent.putExtra(RemoteActions.ACTION_EXTRA_SEEK_POSITION, seekPosition);
        intent.putExtra(RemoteActions.ACTION_EXTRA_START_PAUSED, startPaused);
        getApplication().startService(intent);
    }

    public void invokePausePlay() {
        getApplication().startService(serviceIntent(RemoteActions.ACTION_PLAY_PAUSE));
    }

    public void invokeStop() {
        getApplication().startService(serviceIntent(RemoteActions.ACTION_STOP));
    }

    public void invokeSeekStarted() {
        getApplication().startService(serviceIntent(RemoteActions.ACTION_SEEK_STARTED));
    }

    public void invokeSeekEnded(int seekPosition) {
        Intent intent = serviceIntent(RemoteActions.ACTION_SEEK_ENDED);
        intent.putExtra(RemoteActions.ACTION_EXTRA_SEEK_POSITION, (long) seekPosition);
        getApplication().startService(intent);
    }

    private Intent serviceIntent(String action) {
        return new Intent(getApplication(), getMediaServiceClass()).setAction(action);
    }

    public void registerPlaylistListener(PlaylistListener<I> listener) {
        if (!playlistListeners.contains(listener)) {
            playlistListeners.add(listener);
        }
    }

    public void unRegisterPlaylistListener(PlaylistListener<I> listener) {
        playlistListeners.remove(listener);
    }

    public void registerProgressListener(ProgressListener listener) {
        if (!progressListeners.contains(listener)) {
            progressListeners.add(listener);
        }
    }

    public void unRegisterProgressListener(ProgressListener listener) {
        progressListeners.remove(listener);
    }

    public void onPlaylistItemChanged() {
        for (PlaylistListener<I> listener : playlistListeners) {
            listener.onPlaylistItemChanged(getCurrentItem(), isNextAvailable(), isPreviousAvailable());
        }
    }

    public void onPlaybackStateChanged(PlaylistServiceCore.PlaybackState state) {
        for (PlaylistListener<I> listener : playlistListeners) {
            listener.onPlaybackStateChanged(state);
        }
    }

    public void onProgressUpdated(MediaProgress progress) {
        for (ProgressListener listener : progressListeners) {
            listener.onProgressUpdated(progress);
        }
    }
}
