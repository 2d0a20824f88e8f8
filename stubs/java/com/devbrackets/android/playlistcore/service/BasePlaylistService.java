// Stand-in for PlaylistCore's BasePlaylistService (library not served): the core service plus a foreground
// notification built by a NotificationHelper from the current item and playback state.
package com.devbrackets.android.playlistcore.service;

import com.devbrackets.android.playlistcore.helper.NotificationHelper;
import com.devbrackets.android.playlistcore.manager.IPlaylistItem;
import com.devbrackets.android.playlistcore.manager.ListPlaylistManager;

public abstract class BasePlaylistService<I extends IPlaylistItem, M extends ListPlaylistManager<I>> extends PlaylistServiceCore<I, M> {

    protected NotificationHelper notificationHelper;

    protected abstract int getNotificationId();

    protected abstract int getNotificationIconRes();

    @Override
    protected void onServiceCreate() {
        notificationHelper = new NotificationHelper(getApplicationContext());
    }

    protected NotificationHelper.NotificationMediaState getNotificationMediaState() {
        return new NotificationHelper.NotificationMediaState();
    }

    @Override
    protected void updateNotification() {
        if (notificationHelper == null || currentPlaylistItem == null
                || currentState == PlaybackState.STOPPED || currentState == PlaybackState.ERROR) {
            return;
        }
        NotificationHelper.NotificationMediaState state = getNotificationMediaState();
        state.setPlaying(currentState == PlaybackState.PLAYING);
        state.setNextEnabled(getPlaylistManager().isNextAvailable());
        state.setPreviousEnabled(getPlaylistManager().isPreviousAvailable());
        notificationHelper.setNotificationBaseInformation(getNotificationId(), getNotificationIconRes());
        notificationHelper.updateNotificationInformation(currentPlaylistItem.getTitle(), state);
        startForeground(getNotificationId(), notificationHelper.getNotification(null, getClass()));
    }
}
