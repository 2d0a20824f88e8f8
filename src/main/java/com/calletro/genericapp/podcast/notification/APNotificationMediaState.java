/*
 * Adds rewind and fast-forward flags to the playlist-core notification media state;
 * APNotificationHelper reads them to show or hide those buttons, and both start false, so the
 * buttons stay hidden until enabled.
 */
package com.calletro.genericapp.podcast.notification;

import com.devbrackets.android.playlistcore.helper.NotificationHelper;

public class APNotificationMediaState extends NotificationHelper.NotificationMediaState {

    private boolean isRewindEnabled;

    private boolean isFastForwardEnabled;

    public boolean isRewindEnabled() {
        return isRewindEnabled;
    }

    public void setRewindEnabled(boolean rewindEnabled) {
        isRewindEnabled = rewindEnabled;
    }

    public boolean isFastForwardEnabled() {
        return isFastForwardEnabled;
    }

    public void setFastForwardEnabled(boolean fastForwardEnabled) {
        isFastForwardEnabled = fastForwardEnabled;
    }
}
