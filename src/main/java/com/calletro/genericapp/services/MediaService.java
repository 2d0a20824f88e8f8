package com.calletro.genericapp.services;

import android.os.Bundle;

import com.calletro.genericapp.podcast.data.MediaItem;
import com.calletro.genericapp.podcast.manager.PlaylistManager;
import com.calletro.genericapp.podcast.notification.APNotificationHelper;
import com.calletro.genericapp.podcast.notification.APNotificationMediaState;
import com.devbrackets.android.playlistcore.helper.NotificationHelper;
import com.devbrackets.android.playlistcore.service.BasePlaylistService;

/**
 * Plays the podcast playlist that TrackManager.init shares through playlistManager. The
 * notification adds rewind and fast-forward, which skip SKIP_MILLIS in items with a duration.
 */
public class MediaService extends BasePlaylistService<MediaItem, PlaylistManager> {

    public static final String ACTION_REWIND = "APRemoteActions_rewind";
    public static final String ACTION_FAST_FORWARD = "APRemoteActions_fastforward";
    private static final int NOTIFICATION_ID = 1564;
    private static final int SKIP_MILLIS = 15000;

    public static PlaylistManager playlistManager;

    @Override
    protected PlaylistManager getPlaylistManager() {
        return playlistManager;
    }

    @Override
    protected int getNotificationId() {
        return NOTIFICATION_ID;
    }

    @Override
    protected int getNotificationIconRes() {
        return getApplicationInfo().icon;
    }

    @Override
    protected void onServiceCreate() {
        notificationHelper = new APNotificationHelper(getApplicationContext());
    }

    @Override
    protected NotificationHelper.NotificationMediaState getNotificationMediaState() {
        APNotificationMediaState state = new APNotificationMediaState();
        state.setRewindEnabled(isSeekable());
        state.setFastForwardEnabled(isSeekable());
        return state;
    }

    @Override
    protected boolean handleRemoteAction(String action, Bundle extras) {
        if (ACTION_REWIND.equals(action) || ACTION_FAST_FORWARD.equals(action)) {
            if (isSeekable()) {
                int target = mediaPlayer.getCurrentPosition() + (ACTION_REWIND.equals(action) ? -SKIP_MILLIS : SKIP_MILLIS);
                performSeek(Math.max(0, Math.min(target, mediaPlayer.getDuration())));
            }
            return true;
        }
        return super.handleRemoteAction(action, extras);
    }

    private boolean isSeekable() {
        return mediaPlayer != null && (currentState == PlaybackState.PLAYING || currentState == PlaybackState.PAUSED)
                && mediaPlayer.getDuration() > 0;
    }
}
