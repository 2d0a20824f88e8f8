package com.calletro.player.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calletro.R;
import com.calletro.app.CustomApplication;
import com.calletro.player.wrappers.MediaPlayerWrapper;
import com.calletro.util.ui.APVideoViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class SimpleMediaControllerTest {

    @Test
    public void controlsShowTheStreamTimesPauseResumeAndSeekOnRelease() {
        String url = "http://localhost/vod.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(95000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        APVideoViewWrapper video = new APVideoViewWrapper(activity, new MediaPlayerWrapper(activity));
        video.setVideoURI(Uri.parse(url));
        shadowOf(Looper.getMainLooper()).idle();
        video.start();
        SimpleMediaController controls = new SimpleMediaController(activity);
        controls.setPlayer(video);
        controls.initView();

        controls.show();
        SeekBar seekbar = controls.findViewById(R.id.seekbar);
        assertEquals(95000, seekbar.getMax());
        assertEquals("1:35", ((TextView) controls.findViewById(R.id.total_time)).getText().toString());

        controls.findViewById(R.id.play_pause_btn).performClick();
        assertFalse(video.isPlaying());
        controls.findViewById(R.id.play_pause_btn).performClick();
        assertTrue(video.isPlaying());

        controls.findViewById(R.id.play_pause_btn).performClick();
        seekbar.setProgress(60000);
        shadowOf(seekbar).getOnSeekBarChangeListener().onStartTrackingTouch(seekbar);
        shadowOf(seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(seekbar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60000, video.getCurrentPosition());
        controls.hide();
    }
}
