package com.calletro.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.Button;

import com.calletro.R;
import com.calletro.app.CustomApplication;
import com.calletro.model.APAccount;
import com.calletro.start.AppRunner;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.calletro.util.epg.APEpgReminderReceiver;
import com.calletro.util.serialization.SerializationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class APEpgActivityTest {

    /** Points the app at the stand-in server, with the account the intro would have loaded. */
    static void setUpAccount() throws Exception {
        AppData.setProperty("cmsHostUrl", StubServer.start());
        AppData.setProperty("accountId", "1001");
        AppData.setProperty("broadcasterId", "2001");
        AppData.getInstance().setAccount(SerializationUtils.fromJson("{\"id\":\"1001\",\"channels\":[{\"id\":\"6002\"}]}", APAccount.class));
    }

    @Test
    public void listsTheChannelsProgramsAndItsReminderShowsAtTheStart() throws Exception {
        setUpAccount();
        Application app = RuntimeEnvironment.getApplication();
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        APEpgActivity.launchEpgActivity(caller, 6002);
        APEpgActivity activity = Robolectric.buildActivity(APEpgActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 500 && !AppRunner.visibleTexts(activity).contains("Evening news"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(AppRunner.visibleTexts(activity).contains("Calletro News"));
        assertTrue(AppRunner.visibleTexts(activity).contains("Evening news"));

        Button remind = activity.findViewById(R.id.epg_program_action);
        assertEquals("Remind me", remind.getText().toString());
        remind.performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(DateUtil.getServerDateAsLong("2099/01/01 20:00:00 GMT"), alarm.getTriggerAtMs());

        new APEpgReminderReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Evening news is starting now.", shadowOf(dialog).getMessage().toString());
        assertEquals("Watch", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }
}
