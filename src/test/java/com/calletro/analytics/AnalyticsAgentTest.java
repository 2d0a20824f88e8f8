package com.calletro.analytics;

import static org.junit.Assert.assertEquals;

import com.calletro.start.AppRunner;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAgentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    public static class Agent extends BaseAnalyticsAgent {
        static final List<String> events = new ArrayList<>();

        @Override
        public void logEvent(String event, TreeMap<String, String> parameters) {
            super.logEvent(event, parameters);
            events.add(event + " " + parameters);
        }
    }

    @After
    public void clearData() {
        System.clearProperty("stubserver.data");
    }

    @Test
    public void anEventReachesTheServedAgentWithTheStoredPropertiesUnlessBlacklisted() throws Exception {
        AppRunner.serveData(folder.getRoot(), "{\"plugin_configurations\": [{\"plugin\":{\"type\":\"analytics\",\"identifier\":\"agent\",\"api\":{\"class_name\":\""
                + Agent.class.getName() + "\"}},\"configuration_json\":{\"blacklisted_events\":\"Badge Received\\r\\nX\"}}]}");
        AppRunner.startServer();
        // A new process: the agents of an earlier test's plugin list are gone.
        Field instance = AnalyticsAgentUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppRunner.launch(null, 30000);
        new AnalyticsStorage().setUserProperties(new JSONObject("{\"Plan\":\"gold\"}"));
        Agent.events.clear();

        AnalyticsUtils.sendOpenWebViewAnalytics("https://media.example/page");
        AnalyticsAgentUtil.logEvent("Badge Received");

        assertEquals("[Web View Opened {Plan=gold, URL Path=https://media.example/page}]", Agent.events.toString());
    }
}
