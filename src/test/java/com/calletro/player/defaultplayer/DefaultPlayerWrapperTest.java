package com.calletro.player.defaultplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.calletro.app.CustomApplication;
import com.calletro.model.APURLPlayable;
import com.calletro.player.defaultplayer.gmf.GmfPlayerActivity;
import com.calletro.player.defaultplayer.gmf.view.VideoCellView;
import com.calletro.plugin_manager.playersmanager.ExtendedPlayerContract;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class DefaultPlayerWrapperTest {

    static final String URL = "http://localhost/clip.m3u8";

    public static View find(View root, String description) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return views.get(0);
    }

    @Test
    public void itemPlaysInlineThenFullscreenInTheGmfPlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout cell = new FrameLayout(activity);
        activity.setContentView(cell);
        Playable item = new APURLPlayable(URL, "Clip", "", "clip-1");

        ExtendedPlayerContract player = (ExtendedPlayerContract) PlayersManager.getInstance().createPlayer(item, activity);
        player.attachInline(cell);
        player.playInline();

        VideoCellView cellView = (VideoCellView) cell.getChildAt(0);
        VideoView video = (VideoView) cellView.getChildAt(0);
        assertEquals(URL, shadowOf(video).getVideoURIString());
        assertTrue(player.isPlayerPlaying());

        find(cellView, "Fullscreen").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GmfPlayerActivity.class.getName(), started.getComponent().getClassName());
        Object[] playables = (Object[]) started.getSerializableExtra(GmfPlayerActivity.PLAYABLE_KEY);
        assertEquals(URL, ((Playable) playables[0]).getContentVideoURL());
    }
}
