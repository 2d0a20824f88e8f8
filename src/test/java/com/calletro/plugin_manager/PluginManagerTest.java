package com.calletro.plugin_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calletro.app.CustomApplication;
import com.calletro.plugin_manager.hook.ApplicationLoaderHookUpI;
import com.calletro.plugin_manager.hook.HookListener;
import com.calletro.util.AppData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class PluginManagerTest {

    public static class Menu implements PluginI {
        Map params;

        @Override
        public void setPluginConfigurationParams(Map params) {
            this.params = params;
        }
    }

    public static class Hook extends Menu implements ApplicationLoaderHookUpI {
        @Override
        public void executeOnStartup(Context context, HookListener listener) {
            listener.onHookFinished();
        }

        @Override
        public void executeOnApplicationReady(Context context, HookListener listener) {
            listener.onHookFinished();
        }
    }

    private static String plugin(String type, Class<?> cls, String startup, String configuration) {
        return "{\"plugin\":{\"type\":\"" + type + "\",\"identifier\":\"" + type + "-id\",\"api\":{\"class_name\":\""
                + cls.getName() + "\",\"require_startup_execution\":\"" + startup + "\"}},\"configuration_json\":" + configuration + "}";
    }

    private static final String JSON = "[" + plugin("menu", Menu.class, "false", "{\"side-menu-ui-tag\":\"menu\"}") + ","
            + plugin("banner", Menu.class, "false", "{}") + ","
            + plugin("general", Menu.class, "false", "{\"nested\":{\"a\":\"b\"}}") + ","
            + plugin("login", Hook.class, "True", "{\"k\":\"v\"}") + "]";

    @Before
    public void fetchRemoteConfigurations() {
        AppData.setProperty("avoidRemotePluginConfigurationsFetching", "false");
    }

    @Test
    public void badElementsAreDroppedAndTheRestKeepTheirOrder() {
        List<Plugin> plugins = new Parser().parsePlugins(JSON);

        assertEquals(2, plugins.size());
        assertEquals(Plugin.Type.ROOT_ACTIVITY_MANAGER, plugins.get(0).type);
        assertEquals(Plugin.Type.LOGIN, plugins.get(1).type);
        assertEquals("True", plugins.get(1).isRequireStartupExecution);
    }

    @Test
    public void theFetchedListReplacesTheBundledOneAndGivesTheStartupHook() {
        PluginManager manager = PluginManager.getInstance();
        manager.configure(RuntimeEnvironment.getApplication());
        assertNull(manager.getInitiatedPlugin(Plugin.Type.ROOT_ACTIVITY_MANAGER));
        assertNull(manager.getHookPlugin());

        manager.setPluginConfiguration(RuntimeEnvironment.getApplication(), JSON);

        PluginManager.InitiatedPlugin<Menu> menu = manager.getInitiatedPlugin(Plugin.Type.ROOT_ACTIVITY_MANAGER);
        assertEquals("menu", menu.configuration.get("side-menu-ui-tag"));
        ApplicationLoaderHookUpI hook = manager.getHookPlugin();
        assertTrue(hook instanceof Hook);
        assertEquals("v", ((Hook) hook).params.get("k"));
    }

    @Test
    public void aFailedFetchFallsBackToTheBundledList() {
        PluginManager manager = PluginManager.getInstance();
        manager.setPluginConfiguration(RuntimeEnvironment.getApplication(), JSON);

        manager.setPluginConfiguration(RuntimeEnvironment.getApplication(), null);

        assertTrue(manager.getInitiatedPlugins(Plugin.Type.ROOT_ACTIVITY_MANAGER).isEmpty());
    }

    @Test
    public void avoidingRemoteConfigurationsKeepsTheBundledList() {
        AppData.setProperty("avoidRemotePluginConfigurationsFetching", "true");
        PluginManager manager = PluginManager.getInstance();
        manager.configure(RuntimeEnvironment.getApplication());

        manager.setPluginConfiguration(RuntimeEnvironment.getApplication(), JSON);

        assertTrue(manager.getInitiatedPlugins(Plugin.Type.ROOT_ACTIVITY_MANAGER).isEmpty());
    }
}
