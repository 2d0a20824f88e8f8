package com.calletro.squadeoplayeradapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calletro.app.CustomApplication;
import com.calletro.login.ThumbTribeLoginProvider;
import com.calletro.login.activity.LoginActivity;
import com.calletro.model.APURLPlayable;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.login.LoginManager;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.util.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class SquadeoPlayerAdapterTest {

    @Test
    public void squadeoPluginPlaysOnlyForALoggedInUser() throws Exception {
        Context app = CustomApplication.getAppContext();
        String server = StubServer.start();
        AppData.setProperty("loginHostUrl", server);
        String plugins;
        try (InputStream in = new URL(server + "v12/plugin_configurations.json").openStream()) {
            plugins = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        String squadeo = "{\"plugin\":{\"type\":\"player\",\"identifier\":\"squadeo\",\"api\":{\"class_name\":\""
                + SquadeoPlayerAdapter.class.getName() + "\"}},\"configuration_json\":{\"geoblocking_message\":\"Not here\"}}";
        PluginManager.getInstance().setPluginConfiguration(app, plugins.replaceFirst("\\[", "[" + squadeo + ","));
        PlayersManager.init(PluginManager.getInstance());
        Activity host = Robolectric.setupActivity(Activity.class);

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
}
