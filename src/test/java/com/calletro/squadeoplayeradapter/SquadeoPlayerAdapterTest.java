package com.calletro.squadeoplayeradapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calletro.app.CustomApplication;
import com.calletro.login.ThumbTribeLoginProvider;
import com.calletro.login.activity.LoginActivity;
import com.calletro.model.APURLPlayable;
import com.calletro.model.APVodItem;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.login.LoginManager;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.start.AppRunner;
import com.calletro.util.AppData;
import com.drataza.LVSurfaceView;
import com.drataza.lvmediaplayer.LVMediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class SquadeoPlayerAdapterTest {

    @Test
    public void squadeoPluginPlaysOnlyForALoggedInUser() throws Exception {
        Activity host = squadeoPluginFromTheServer(StubServer.start());

        PlayerContract player = PlayersManager.getInstance().createPlayer(new APURLPlayable("http://localhost/live.m3u8", "Match", "", "m1"), host);
        assertTrue(player instanceof SquadeoPlayerAdapter);
        player.playInFullscreen(null, -777, host);
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        ((ThumbTribeLoginProvider) LoginManager.getLoginPlugin()).persistToken("27821234567", "token-1");
        player.playInFullscreen(null, -777, host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SquadeoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Not here", started.getStringExtra(SquadeoPlayerAdapter.ZAPP_GEOBLOCKING_MESSAGE_KEY));
    }

    @Test
    public void squadeoActivityKeepsLoadingOnThePlayerLicenceRefusal() throws Exception {
        String server = AppRunner.startServer();
        AppData.setProperty("metricsHostUrl", server + "metrics/");
        Activity host = squadeoPluginFromTheServer(server);
        ((ThumbTribeLoginProvider) LoginManager.getLoginPlugin()).persistToken("27821234567", "token-1");
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PlayersManager.getInstance().createPlayer(new APVodItem("8001", "Morning show", ""), host).playInFullscreen(null, -777, host);
        SquadeoActivity squadeo = Robolectric.buildActivity(SquadeoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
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

    /** Adds the Squadeo player plugin to the stand-in server's plugin list and returns a host activity. */
    private static Activity squadeoPluginFromTheServer(String server) throws Exception {
        Context app = CustomApplication.getAppContext();
        AppData.setProperty("loginHostUrl", server);
        String plugins;
        try (InputStream in = new URL(server + "v12/plugin_configurations.json").openStream()) {
            plugins = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        String squadeo = "{\"plugin\":{\"type\":\"player\",\"identifier\":\"squadeo\",\"api\":{\"class_name\":\""
                + SquadeoPlayerAdapter.class.getName() + "\"}},\"configuration_json\":{\"geoblocking_message\":\"Not here\"}}";
        PluginManager.getInstance().setPluginConfiguration(app, plugins.replaceFirst("\\[", "[" + squadeo + ","));
        PlayersManager.init(PluginManager.getInstance());
        return Robolectric.setupActivity(Activity.class);
    }
}
