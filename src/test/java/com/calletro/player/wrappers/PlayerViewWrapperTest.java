package com.calletro.player.wrappers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.calletro.app.CustomApplication;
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
public class PlayerViewWrapperTest {

    @Test
    public void streamPlaysThroughTheVideoViewWrapper() {
        String url = "http://localhost/live.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final APVideoViewWrapper view = new APVideoViewWrapper(activity, new MediaPlayerWrapper(activity));
        view.setOnPreparedListener(new APVideoViewWrapper.OnPreparedListener() {
            @Override
            public void onPrepared(Object player) {
                view.start();
            }
        });

        view.setVideoURI(Uri.parse(url));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(view.isPlaying());
        assertEquals(60000, view.getDuration());
        assertEquals(Uri.parse(url), ((PlayerViewWrapper) view.getPlayerView()).getUri());
        view.pause();
        assertFalse(view.isPlaying());
    }

    @Test
    public void akamaiPlayerRefusesToPlayWithoutALicenceAndTheWrapperReportsTheError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        APVideoViewWrapper view = new APVideoViewWrapper(activity, new AkamaiPlayerWrapper(activity));
        final int[] error = new int[1];
        view.setOnErrorListener(new APVideoViewWrapper.OnErrorListener() {
            @Override
            public boolean onError(Object player, int what, int extra) {
                error[0] = what;
                return true;
            }
        });

        view.setVideoURI(Uri.parse("http://localhost/live.m3u8"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, error[0]);
        assertFalse(view.isPlaying());
    }
}
