// Stand-in for PlaylistCore's NotificationHelper (library not served): builds the media notification from the
// playlistcore_notification_content / playlistcore_big_notification_content layouts (looked up by name).
package com.devbrackets.android.playlistcore.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.devbrackets.android.playlistcore.service.RemoteActions;

public class NotificationHelper {
    private static final String CHANNEL_ID = "playlistcore";
    private static final String CUSTOM = "playlistcore_notification_";
    private static final String BIG = "playlistcore_big_notification_";

    protected final Context context;
    protected final NotificationInfo notificationInfo = new NotificationInfo();

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public void setNotificationBaseInformation(int notificationId, int appIcon) {
        notificationInfo.notificationId = notificationId;
        notificationInfo.appIcon = appIcon;
    }

    public void updateNotificationInformation(String title, NotificationMediaState mediaState) {
        notificationInfo.title = title;
        notificationInfo.mediaState = mediaState;
    }

    public Notification getNotification(PendingIntent contentIntent, Class<? extends Service> serviceClass) {
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Media", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationMediaState state = notificationInfo.getMediaState();
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(notificationInfo.appIcon)
                .setContentTitle(notificationInfo.title)
                .setContentIntent(contentIntent)
                .setDeleteIntent(createPendingIntent(RemoteActions.ACTION_STOP, serviceClass))
                .setCustomContentView(getCustomNotification(serviceClass))
                .setCustomBigContentView(getBigNotification(serviceClass))
                .setOngoing(state != null && state.isPlaying())
                .build();
    }

    protected RemoteViews getCustomNotification(Class<? extends Service> serviceClass) {
        RemoteViews views = build(CUSTOM, serviceClass);
        updateCustomNotificationMediaState(views);
        return views;
    }

    protected RemoteViews getBigNotification(Class<? extends Service> serviceClass) {
        RemoteViews views = build(BIG, serviceClass);
        views.setOnClickPendingIntent(resource("id", BIG + "close"), createPendingIntent(RemoteActions.ACTION_STOP, serviceClass));
        updateBigNotificationMediaState(views);
        return views;
    }

    protected void updateCustomNotificationMediaState(RemoteViews target) {
        updateState(target, CUSTOM);
    }

    protected void updateBigNotificationMediaState(RemoteViews target) {
        updateState(target, BIG);
    }

    protected PendingIntent createPendingIntent(String action, Class<? extends Service> serviceClass) {
        Intent intent = new Intent(context, serviceClass).setAction(action);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private RemoteViews build(String prefix, Class<? extends Service> serviceClass) {
        RemoteViews views = new RemoteViews(context.getPackageName(), resource("layout", prefix + "content"));
        views.setTextViewText(resource("id", prefix + "title"), notificationInfo.title);
        views.setOnClickPendingIntent(resource("id", prefix + "playpause"), createPendingIntent(RemoteActions.ACTION_PLAY_PAUSE, serviceClass));
        views.setOnClickPendingIntent(resource("id", prefix + "next"), createPendingIntent(RemoteActions.ACTION_NEXT, serviceClass));
        views.setOnClickPendingIntent(resource("id", prefix + "prev"), createPendingIntent(RemoteActions.ACTION_PREVIOUS, serviceClass));
        return views;
    }

    private void updateState(RemoteViews target, String prefix) {
        NotificationMediaState state = notificationInfo.getMediaState();
        if (target == null || state == null) {
            return;
        }
        target.setImageViewResource(resource("id", prefix + "playpause"),
                state.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        target.setInt(resource("id", prefix + "next"), "setVisibility", state.isNextEnabled() ? View.VISIBLE : View.GONE);
        target.setInt(resource("id", prefix + "prev"), "setVisibility", state.isPreviousEnabled() ? View.VISIBLE : View.GONE);
    }

    private int resource(String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static class NotificationInfo {
        int notificationId;
        int appIcon;
        String title;
        NotificationMediaState mediaState;

        public NotificationMediaState getMediaState() {
            return mediaState;
        }
    }

    public static class NotificationMediaState {
        private boolean isPlaying;
        private boolean isNextEnabled;
        private boolean isPreviousEnabled;

        public boolean isPlaying() {
            return isPlaying;
        }

        public void setPlaying(boolean playing) {
            isPlaying = playing;
        }

        public boolean isNextEnabled() {
            return isNextEnabled;
        }

        public void setNextEnabled(boolean nextEnabled) {
            isNextEnabled = nextEnabled;
        }

        public boolean isPreviousEnabled() {
            return isPreviousEnabled;
        }

        public void setPreviousEnabled(boolean previousEnabled) {
            isPreviousEnabled = previousEnabled;
        }
    }
}
