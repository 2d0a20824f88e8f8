package com.calletro.identityservice.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.calletro.util.StringUtil;

/**
 * Turns a push message into a notification that opens the app (or the message's URL scheme), with
 * the push extras passed on to the launcher.
 */
public class OfflinePushReceiver extends BroadcastReceiver {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_URL = "url";
    private static final String CHANNEL_ID = "push";

    @Override
    public void onReceive(Context context, Intent intent) {
        createPushNotification(context, intent);
    }

    /**
     * A push without a message shows nothing.
     */
    public static void createPushNotification(Context context, Intent intent) {
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        if (StringUtil.isEmpty(message)) {
            return;
        }
        String title = intent.getStringExtra(EXTRA_TITLE);
        if (StringUtil.isEmpty(title)) {
            title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            launch = new Intent();
        }
        if (intent.getExtras() != null) {
            launch.putExtras(intent.getExtras());
        }
        String url = intent.getStringExtra(EXTRA_URL);
        if (StringUtil.isNotEmpty(url)) {
            launch.setAction(Intent.ACTION_VIEW).setData(Uri.parse(url));
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, message.hashCode(), launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        manager.notify(message.hashCode(), builder.build());
    }
}
