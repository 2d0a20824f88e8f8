package com.calletro.analytics;

import static org.junit.Assert.assertEquals;

import com.calletro.app.CustomApplication;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class AnalyticsAgentTest {

    public static class Agent extends BaseAnalyticsAgent {
        static final List<String> events = new ArrayList<>();

        @Override
        public void logEvent(String event, TreeMap<String, String> parameters) {
            super.logEvent(event, parameters);
            events.add(event + " " + parameters);
        }
    }

    @Test
    public void anEventReachesTheConfiguredAgentWithTheStoredPropertiesUnlessBlacklisted() throws Exception {
        Field instance = AnalyticsAgentUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PluginManager.getInstance().setPluginConfiguration(RuntimeEnvironment.getApplication(),
                "[{\"plugin\":{\"type\":\"analytics\",\"identifier\":\"agent\",\"api\":{\"class_name\":\"" + Agent.class.getName()
                        + "\"}},\"configuration_json\":{\"blacklisted_events\":\"Badge Received\\r\\nX\"}}]");
        new AnalyticsStorage().setUserProperties(new JSONObject("{\"Plan\":\"gold\"}"));

        AnalyticsUtils.sendOpenWebViewAnalytics("https://media.example/page");
        AnalyticsAgentUtil.logEvent("Badge Received");

        assertEquals("[Web View Opened {Plan=gold, URL Path=https://media.example/page}]", Agent.events.toString());
    }
}
