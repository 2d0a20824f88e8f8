package com.calletro.identityservice.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.calletro.util.push.APGCMIntentService;

/**
 * Receives the GCM pushes (manifest, action com.google.android.c2dm.intent.RECEIVE) and hands them,
 * holding a wake lock, to APGCMIntentService.
 */
public class APGCMBroadcastReciever extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        startWakefulService(context, intent.setComponent(new ComponentName(context, APGCMIntentService.class)));
        setResultCode(Activity.RESULT_OK);
    }
}
