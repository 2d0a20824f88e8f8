/*
 * Plays one video url in a plain VideoView with standard media controls. playVideo launches the
 * activity only for a non-empty url, adding NEW_TASK when the context is not an Activity. onCreate
 * shows a progress bar until the video is prepared, then hides the bar and starts playback.
 */
package com.calletro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

public class LightVideoPlayer extends APBaseActivity {

    public LightVideoPlayer() {
        super();
    }

    public static void playVideo(final Context appContext, final String videoUrl) {
        if (!StringUtil.isEmpty(videoUrl)) {
            Intent intent = new Intent(appContext, LightVideoPlayer.class);
            intent.putExtra("videoUrl", videoUrl);
            if (!(appContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            appContext.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(OSUtil.getLayoutResourceIdentifier("light_video_view"));

        final VideoView videoView = (VideoView) findViewById(OSUtil.getResourceId("lightVideoView"));

        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);

        videoView.requestFocus();
        // The prepared listener is set before setVideoURI, so the callback that starts playback is
        // in place before preparation begins.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                findViewById(OSUtil.getResourceId("lightVideoView_ProgressBar")).setVisibility(View.GONE);
                videoView.start();
            }
        });

        // Setting the parsed url starts loading, and the listener above fires once the video is
        // prepared.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")));
    }
}
