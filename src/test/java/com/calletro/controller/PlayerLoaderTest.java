package com.calletro.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calletro.app.CustomApplication;
import com.calletro.di.component.ApplicationComponent;
import com.calletro.di.component.DaggerApplicationComponent;
import com.calletro.di.provider.AppModule;
import com.calletro.model.APChannel;
import com.calletro.model.APVodItem;
import com.calletro.player.PlayerLoaderI;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.AppData;
import com.calletro.util.server.ConnectionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerLoaderTest {

    static class Player implements PlayerLoaderI {
        final Playable playable;
        Playable loaded;
        boolean error;

        Player(Playable playable) {
            this.playable = playable;
        }

        public String getItemId() {
            return ((APVodItem) playable).getId();
        }

        public Playable getPlayable() {
            return playable;
        }

        public boolean isFinishing() {
            return false;
        }

        public void onItemLoaded(Playable p) {
            loaded = p;
        }

        public void showMediaErroDialog() {
            error = true;
        }

        Player load() throws InterruptedException {
            new PlayerLoader(this).loadItem();
            for (int i = 0; i < 500 && loaded == null && !error; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CustomApplication.setContext(app);
        AppData.loadProperties(app);
        AppData.setProperty("cmsHostUrl", StubServer.start());
        AppData.setProperty("accountId", "1001");
        AppData.setProperty("broadcasterId", "2001");
        AppData.setProperty("usePlayerFollowRedirect", "false");
        ApplicationComponent component = DaggerApplicationComponent.builder().appModule(new AppModule(app)).build();
        ConnectionManager.init(component.getCalletro2Client(), component.getGeneralHttpClient());
    }

    @Test
    public void resolvesAChannelsStreamUrlFromTheServer() throws Exception {
        APChannel channel = new APChannel();
        channel.setId("6001");

        Player player = new Player(channel).load();

        assertFalse(player.error);
        assertTrue(player.loaded instanceof APChannel);
        assertEquals("https://media.example/live/6001.m3u8", player.loaded.getContentVideoURL());
    }

    @Test
    public void anItemTheServerDoesNotHoldShowsTheMediaError() throws Exception {
        APVodItem item = new APVodItem();
        item.setId("8999");

        Player player = new Player(item).load();

        assertTrue(player.error);
        assertNull(player.loaded);
    }
}
