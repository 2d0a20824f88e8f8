package com.calletro.squadeoplayeradapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.calletro.login.ThumbTribeLoginProvider;
import com.calletro.login.activity.LoginActivity;
import com.calletro.plugin_manager.login.LoginManager;
import com.calletro.start.AppRunner;
import com.drataza.LVSurfaceView;
import com.drataza.lvmediaplayer.LVMediaPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SquadeoPlayerAdapterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Serves the stand-in plugin list with the Squadeo player plugin added. */
    @Before
    public void serveSquadeoPlugin() throws Exception {
        String plugins = new String(Files.readAllBytes(Paths.get("stubs/server/data/plugins.json")), StandardCharsets.UTF_8);
        String squadeo = "{\"plugin\":{\"type\":\"player\",\"identifier\":\"squadeo\",\"api\":{\"class_name\":\""
                + SquadeoPlayerAdapter.class.getName() + "\"}},\"configuration_json\":{\"geoblocking_message\":\"Not here\"}}";
        AppRunner.serveData(folder.getRoot(), plugins.replaceFirst("\\[", "[" + squadeo + ","));
        AppRunner.startServer();
    }

    @After
    public void clearData() {
        System.clearProperty("stubserver.data");
    }

    @Test
    public void squadeoPluginPlaysOnlyForALoggedInUser() throws Exception {
        Activity shown = AppRunner.launch("calletro://vod?item_id=8001", 30000);
        assertTrue("ended on " + shown, shown instanceof LoginActivity);

        ((ThumbTribeLoginProvider) LoginManager.getLoginPlugin()).persistToken("27821234567", "token-1");
        shown = AppRunner.launch("calletro://vod?item_id=8001", 30000);
        assertTrue("ended on " + shown, shown instanceof SquadeoActivity);
        assertEquals("Not here", shown.getIntent().getStringExtra(SquadeoPlayerAdapter.ZAPP_GEOBLOCKING_MESSAGE_KEY));
    }

    @Test
    public void squadeoActivityKeepsLoadingOnThePlayerLicenceRefusal() throws Exception {
        AppRunner.launch(null, 30000);
        ((ThumbTribeLoginProvider) LoginManager.getLoginPlugin()).persistToken("27821234567", "token-1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SquadeoActivity squadeo = (SquadeoActivity) AppRunner.launch("calletro://vod?item_id=8001", 30000);
        squadeo.surfaceCreated(((LVSurfaceView) squadeo.findViewById(R.id.video_surface)).getHolder());

        int[] error = new int[2];
        LVMediaPlayer player = null;
        for (long end = System.currentTimeMillis() + 20000; error[0] == 0 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (player == null && (player = squadeo.player) != null) {
                player.setOnErrorListener((LVMediaPlayer.OnErrorListener) (mp, what, extra) -> {
                    error[0] = what;
                    error[1] = extra;
                    return false;
                });
            }
        }
        assertArrayEquals(new int[]{LVMediaPlayer.MEDIA_INFO_GENERIC, LVMediaPlayer.MEDIA_ERROR_ILLEGAL_STATE}, error);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, squadeo.findViewById(R.id.loading_label).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(squadeo.isFinishing());
    }
}
