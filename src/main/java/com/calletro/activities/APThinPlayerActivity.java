/*
 * Plays one video full screen and closes itself when playback ends. The launchers put either an
 * item id or a uri in the intent. onCreate prefers the item id, playing it with the account and
 * broadcaster ids from app data, and otherwise falls back to the uri. With neither extra set,
 * nothing is played and no completion listener is attached.
 */
package com.calletro.activities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.ThinVideoView;

/**
 * thin video view activity
 */
public class APThinPlayerActivity extends APBaseActivity {

    private ThinVideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(OSUtil.getLayoutResourceIdentifier("thin_videoview_layout"));
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        videoView = (ThinVideoView) findViewById(OSUtil.getResourceId("video_view"));

        // Both extras are read, but each launcher sets only one of them, so the other one is null.
        String damID = intent.getStringExtra("item_id");
        String uri = intent.getStringExtra("uri");
        if (!StringUtil.isEmpty(damID)) {
            videoView.playItem(AppData.getProperty("accountId"), AppData.getProperty("broadcasterId"), damID);
            videoView.setVideoCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    finish();
                }
            });
        } else if (!StringUtil.isEmpty(uri)) {
            videoView.playItem(uri);
            videoView.setVideoCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public static void launchActivity(final Context appContext, final Uri videoUri) {
        Intent intent = new Intent(appContext, APThinPlayerActivity.class);
        intent.putExtra("uri", videoUri.toString());
        // The uri launcher adds NEW_TASK so it can start from a non-Activity context. The item-id
        // launcher below does not add it, so Android needs an Activity context there.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    public static void launchActivity(final Context context, final String itemId) {
        Intent intent = new Intent(context, APThinPlayerActivity.class);
        intent.putExtra("item_id", itemId);
        context.startActivity(intent);
    }
}
