package com.calletro.util.epg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APChannel;
import com.calletro.model.APProgram;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.calletro.util.serialization.SerializationUtils;

/**
 * EPG reminders. A reminder is an alarm at the program's start; it lands here and is handed on as
 * the ordered in-app reminder broadcast that the base activities' receiver shows as a dialog.
 */
public class APEpgReminderReceiver extends BroadcastReceiver {

    public static final String EPG_REMINDER_ACTION = "com.calletro.intent.EPG_REMAINDER";
    static final String PROGRAM_JSON = "alarmManegerProgramJson";

    public static void setReminder(Context context, APChannel channel, APProgram program) {
        ImageLoader.ImageHolder programItem = new ImageLoader.ImageHolder(null);
        programItem.setTitle(program.getName());
        programItem.setExtension("program_item_channel_id", channel.getId());
        programItem.setExtension("program_item_should_play",
                String.valueOf(AppData.getAPAccount().isChannelValidInAccount(channel.getId())));
        Intent intent = alarmIntent(context, program).putExtra(PROGRAM_JSON, SerializationUtils.toJson(programItem));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, DateUtil.getServerDateAsLong(program.getStarts_at()),
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    public static boolean hasReminder(Context context, APProgram program) {
        return PendingIntent.getBroadcast(context, 0, alarmIntent(context, program),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null;
    }

    private static Intent alarmIntent(Context context, APProgram program) {
        // One reminder per program: the data tells the programs apart.
        return new Intent(context, APEpgReminderReceiver.class)
                .setData(Uri.parse("epg-reminder:" + program.getId() + "@" + program.getStarts_at()));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent reminder = new Intent(EPG_REMINDER_ACTION).addCategory(context.getPackageName())
                .setPackage(context.getPackageName()).putExtra(PROGRAM_JSON, intent.getStringExtra(PROGRAM_JSON));
        context.sendOrderedBroadcast(reminder, null);
    }
}
