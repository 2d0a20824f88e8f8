/*
 * Extends the playlist-core notification helper so both the compact and the big notification get
 * rewind and fast-forward buttons whose visibility follows APNotificationMediaState. Each layout
 * builder takes the base views and then rebinds button clicks to PendingIntents aimed at the given
 * service class, using the library's action strings for the standard buttons and two custom action
 * strings for the new ones. The update methods call the base update first and then set the two
 * buttons' visibility. Because the media state is cast to APNotificationMediaState, whatever
 * supplies notification info must use that subclass, or a ClassCastException is thrown.
 */
package com.calletro.genericapp.podcast.notification;

import android.app.Service;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.calletro.genericapp.R;
import com.devbrackets.android.playlistcore.helper.NotificationHelper;

public class APNotificationHelper extends NotificationHelper {

    public APNotificationHelper(Context context) {
        super(context);
    }

    @Override
    protected RemoteViews getCustomNotification(Class<? extends Service> serviceClass) {
        // The base views are built against Service.class; the click intents set below replace
        // those of each listed button so taps go to serviceClass instead.
        RemoteViews remoteViews = super.getCustomNotification(Service.class);

        // overrides to handle new intents
        remoteViews.setOnClickPendingIntent(R.id.playlistcore_notification_playpause, createPendingIntent("com.devbrackets.android.playlistcore.play_pause", serviceClass));
        remoteViews.setOnClickPendingIntent(R.id.playlistcore_notification_next, createPendingIntent("com.devbrackets.android.playlistcore.next", serviceClass));
        remoteViews.setOnClickPendingIntent(R.id.playlistcore_notification_prev, createPendingIntent("com.devbrackets.android.playlistcore.previous", serviceClass));

        // add our custom actions
        remoteViews.setOnClickPendingIntent(R.id.playlistcore_notification_rewind, createPendingIntent("APRemoteActions_rewind", serviceClass));
        remoteViews.setOnClickPendingIntent(R.id.playlistcore_notification_fast_forward, createPendingIntent("APRemoteActions_fastforward", serviceClass));
        return remoteViews;
    }

    @Override
    protected RemoteViews getBigNotification(Class<? extends Service> serviceClass) {
        RemoteViews remoteViews = super.getBigNotification(Service.class);
        remoteViews.setOnClickPendingIntent(R.id.playlistcore_big_notification_close, createPendingIntent("com.devbrackets.android.playlistcore.stop", serviceClass));
        remoteViews.setOnClickPendingIntent(R.id.playlistcore_big_notification_playpause, createPendingIntent("com.devbrackets.android.playlistcore.play_pause", serviceClass));
        remoteViews.setOnClickPendingIntent(R.id.playlistcore_big_notification_next, createPendingIntent("com.devbrackets.android.playlistcore.next", serviceClass));
        remoteViews.setOnClickPendingIntent(R.id.playlistcore_big_notification_prev, createPendingIntent("com.devbrackets.android.playlistcore.previous", serviceClass));

        // add our custom actions
        remoteViews.setOnClickPendingIntent(R.id.playlistcore_big_notification_rewind, createPendingIntent("APRemoteActions_rewind", serviceClass));
        remoteViews.setOnClickPendingIntent(R.id.playlistcore_big_notification_fast_forward, createPendingIntent("APRemoteActions_fastforward", serviceClass));
        return remoteViews;
    }

    /**
     * Updates the visibility, images and strings in the custom notification to represent the current media playback state
     *
     * @param target The target remote view to get updated
     */
    @Override
    protected void updateCustomNotificationMediaState(RemoteViews target) {
        NotificationMediaState mediaState = notificationInfo.getMediaState();
        // Returns without calling the base update when there is no target or no media state.
        if (target == null || mediaState == null) {
            return;
        }

        super.updateCustomNotificationMediaState(target);

        // handle button visibility
        target.setInt(R.id.playlistcore_notification_rewind, "setVisibility", getAPMediaState().isRewindEnabled() ? View.VISIBLE : View.GONE);
        target.setInt(R.id.playlistcore_notification_fast_forward, "setVisibility", getAPMediaState().isFastForwardEnabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * Updates the visibility, images and strings in the big notification to represent the current media playback state
     *
     * @param target The target remote view to get updated
     */
    @Override
    protected void updateBigNotificationMediaState(RemoteViews target) {
        NotificationMediaState mediaState = notificationInfo.getMediaState();
        if (target == null || mediaState == null) {
            return;
        }

        super.updateBigNotificationMediaState(target);

        // handle button visibility
        target.setInt(R.id.playlistcore_big_notification_rewind, "setVisibility", getAPMediaState().isRewindEnabled() ? View.VISIBLE : View.GONE);
        target.setInt(R.id.playlistcore_big_notification_fast_forward, "setVisibility", getAPMediaState().isFastForwardEnabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * Cast without a check; it throws if the media state is not an APNotificationMediaState.
     */
    private APNotificationMediaState getAPMediaState() {
        return (APNotificationMediaState) notificationInfo.getMediaState();
    }
}
