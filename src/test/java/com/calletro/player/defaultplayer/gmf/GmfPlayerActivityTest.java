package com.calletro.player.defaultplayer.gmf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.calletro.R;
import com.calletro.app.CustomApplication;
import com.calletro.model.APURLPlayable;
import com.calletro.player.defaultplayer.gmf.model.VideoInfo;
import com.calletro.plugin_manager.playersmanager.Playable;

import com.calletro.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class GmfPlayerActivityTest {

    private Intent intentFor(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), GmfPlayerActivity.class)
                .putExtra(GmfPlayerActivity.PLAYABLE_KEY, new Playable[]{new APURLPlayable(url, "Clip", "", url)});
    }

    private static String playingUrl(GmfPlayerActivity activity) {
        FrameLayout layer = activity.findViewById(R.id.player_layer);
        return shadowOf((VideoView) layer.getChildAt(0)).getVideoURIString();
    }

    @Test
    public void playsTheGivenStreamAndItsCloseButtonEndsTheScreenAndFreesTheScreenLock() {
        ActivityController<GmfPlayerActivity> controller = Robolectric.buildActivity(GmfPlayerActivity.class, intentFor("http://localhost/a.m3u8")).setup();
        GmfPlayerActivity activity = controller.get();
        assertEquals("http://localhost/a.m3u8", playingUrl(activity));

        AppRunner.described(activity.findViewById(R.id.player_layer), "Fullscreen").performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void relaunchWithAnotherItemPlaysIt() {
        ActivityController<GmfPlayerActivity> controller = Robolectric.buildActivity(GmfPlayerActivity.class, intentFor("http://localhost/a.m3u8")).setup();
        controller.newIntent(intentFor("http://localhost/b.m3u8"));
        assertEquals("http://localhost/b.m3u8", playingUrl(controller.get()));
    }

    @Test
    public void prerollThatFailsToLoadGivesWayToTheContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        GmfPlayer player = new GmfPlayer(activity, container, new VideoInfo("http://localhost/c.m3u8", "c", false), "http://localhost/ad");
        player.play();
        assertEquals(GmfPlayer.AdState.Loading, player.getAdState());
        assertNull(shadowOf((VideoView) container.getChildAt(0)).getVideoURIString());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GmfPlayer.AdState.Finished, player.getAdState());
        assertEquals("http://localhost/c.m3u8", shadowOf((VideoView) container.getChildAt(0)).getVideoURIString());
    }
}
