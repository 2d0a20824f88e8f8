/*
 * Opens the EPG screen, optionally focused on one channel. The launchers pass a channel id in an
 * intent extra, with -1 when none is given. onCreate reads the id back and, on a fresh start only,
 * hands it to the main fragment, which it adds to the frame layout.
 */
package com.calletro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.util.OSUtil;
import com.calletro.util.epg.APEpgMainFragment;

public class APEpgActivity extends APBaseFragmentActivity {
    public static String CHANNEL_ID_KEY = "channel_id";
    public static final String EPG_FRAGMENT_TAG = "epgFragmentTag";

    /**
     * Launch EPG activity.
     *
     * @param appContext
     */
    public static void launchEpgActivity(Context appContext) {
        // -1 matches the default read back in onCreate, so both paths mean no channel is selected.
        launchEpgActivity(appContext, -1);
    }

    public static void launchEpgActivity(Context appContext, int channelId) {
        Intent intent = new Intent(appContext, APEpgActivity.class);
        intent.putExtra(CHANNEL_ID_KEY, channelId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    /**
     * Override to support customize EPG main fragment.
     * @return EPG main fragment
     */
    protected APEpgMainFragment getEpgMainFragment(int channelId) {
        return new APEpgMainFragment(channelId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(OSUtil.getLayoutResourceIdentifier("fragment_layout"));
        Intent intent = getIntent();
        // This read assumes the intent carries extras, which both launchers ensure by always
        // putting the channel id. The id is read before the restore check, but only the
        // fresh-start path uses it.
        int channelId = intent.getExtras().getInt(CHANNEL_ID_KEY, -1);
        if (savedInstanceState != null) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(OSUtil.getResourceId("frame_layout"), getEpgMainFragment(channelId), EPG_FRAGMENT_TAG);
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.commit();
    }
}
