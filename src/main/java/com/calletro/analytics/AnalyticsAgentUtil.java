package com.calletro.analytics;

import android.app.Activity;
import android.content.Context;

import com.calletro.app.CustomApplication;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.util.APLogger;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;
import com.calletro.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sends app and player events to the analytics agents, which are the analytics plugins of the
 * plugins JSON (BaseAnalyticsAgent subclasses). With none configured, events go nowhere.
 */
public class AnalyticsAgentUtil {

    private static final String TAG = AnalyticsAgentUtil.class.getSimpleName();
    private static final String ANALYTICS_ENABLED_KEY = "analytics_enabled";

    private static AnalyticsAgentUtil instance;

    AnalyticsStorage analyticsStorage;
    private List<BaseAnalyticsAgent> agents;
    private boolean videoEventsEnabled = true;

    public static synchronized AnalyticsAgentUtil getInstance() {
        if (instance == null) {
            instance = new AnalyticsAgentUtil();
            ((CustomApplication) CustomApplication.getAppContext()).getAnalyticsStorageComponent().inject(instance);
        }
        return instance;
    }

    /**
     * Built once, on first use, from the analytics plugins; a plugin that is not an agent is
     * skipped.
     */
    private synchronized List<BaseAnalyticsAgent> getAgents() {
        if (agents == null) {
            agents = new ArrayList<>();
            for (PluginManager.InitiatedPlugin initiatedPlugin : PluginManager.getInstance().getInitiatedPlugins(Plugin.Type.ANALYTICS)) {
                if (initiatedPlugin != null && initiatedPlugin.instance instanceof BaseAnalyticsAgent) {
                    BaseAnalyticsAgent agent = (BaseAnalyticsAgent) initiatedPlugin.instance;
                    agent.initializeAnalyticsAgent(CustomApplication.getAppContext());
                    agent.setParams(initiatedPlugin.configuration);
                    agent.analyticsSwitch(getAnalyticsEnabled());
                    agents.add(agent);
                } else {
                    APLogger.error(TAG, "analytics plugin is not an analytics agent");
                }
            }
        }
        return agents;
    }

    /**
     * The agents that may get events: none while analytics is switched off.
     */
    private static List<BaseAnalyticsAgent> activeAgents() {
        AnalyticsAgentUtil util = getInstance();
        return util.getAnalyticsEnabled() ? util.getAgents() : new ArrayList<BaseAnalyticsAgent>();
    }

    private static List<BaseAnalyticsAgent> videoAgents() {
        return getInstance().videoEventsEnabled ? activeAgents() : new ArrayList<BaseAnalyticsAgent>();
    }

    public boolean getAnalyticsEnabled() {
        return Boolean.parseBoolean(PreferenceUtil.getInstance().getStringPref(ANALYTICS_ENABLED_KEY, "true"));
    }

    public void setAnalyticsEnabled(boolean enabled, Context context) {
        PreferenceUtil.getInstance().setStringPref(ANALYTICS_ENABLED_KEY, String.valueOf(enabled));
        for (BaseAnalyticsAgent agent : getAgents()) {
            agent.analyticsSwitch(enabled);
        }
    }

    public void enableVideoEvents() {
        videoEventsEnabled = true;
    }

    public void disableVideoEvents() {
        videoEventsEnabled = false;
    }

    private static TreeMap<String, String> toTreeMap(Map<String, String> params) {
        return params == null ? new TreeMap<String, String>() : new TreeMap<>(params);
    }

    public static void createTracking(Activity activity) {
        for (BaseAnalyticsAgent agent : activeAgents()) {
            agent.createTracking(activity);
        }
    }

    public static void startActivityTrackingSessions(Activity activity) {
        for (BaseAnalyticsAgent agent : activeAgents()) {
            agent.startTrackingSession(activity);
        }
    }

    public static void resumeTracking(Activity activity) {
        for (BaseAnalyticsAgent agent : activeAgents()) {
            agent.resumeTracking(activity);
        }
    }

    public static void pauseTracking(Activity activity) {
        for (BaseAnalyticsAgent agent : activeAgents()) {
            agent.pauseTracking(activity);
        }
    }

    public static void flushEvents(Activity activity) {
        for (BaseAnalyticsAgent agent : activeAgents()) {
            agent.flushEvents(activity);
        }
    }

    public static void setScreenView(String screenName) {
        for (BaseAnalyticsAgent agent : activeAgents()) {
            agent.setScreenView(screenName);
        }
    }

    public static void setScreenView(String screenType, String screenName) {
        setScreenView(screenType + ": " + screenName);
    }

    public static void logEvent(String event) {
        logEvent(event, null);
    }

    public static void logEvent(String event, Map<String, String> params) {
        for (BaseAnalyticsAgent agent : activeAgents()) {
            if (agent.isNotBlacklisted(event)) {
                agent.logEvent(event, toTreeMap(params));
            }
        }
    }

    public static void logTimedEvent(String event, Map<String, String> params) {
        for (BaseAnalyticsAgent agent : activeAgents()) {
            if (agent.isNotBlacklisted(event)) {
                agent.startTimedEvent(event, toTreeMap(params));
            }
        }
    }

    public static void logVideoEvent(String event, Map<String, String> params) {
        for (BaseAnalyticsAgent agent : videoAgents()) {
            if (agent.isNotBlacklisted(event)) {
                agent.logVideoEvent(event, toTreeMap(params));
            }
        }
    }

    public static void generalPlayerInfoEvent(Map<String, String> params) {
        for (BaseAnalyticsAgent agent : videoAgents()) {
            agent.generalPlayerInfoEvent(toTreeMap(params));
        }
    }

    public static void handlePlayerError(String message) {
        for (BaseAnalyticsAgent agent : videoAgents()) {
            agent.handlePlayerError(message);
        }
    }

    public static void logPlayEvent(long position) {
        for (BaseAnalyticsAgent agent : videoAgents()) {
            agent.logPlayEvent(position);
        }
    }

    public static void logPauseEvent(long position) {
        for (BaseAnalyticsAgent agent : videoAgents()) {
            agent.logPauseEvent(position);
        }
    }

    public static void logStopEvent(long position) {
        for (BaseAnalyticsAgent agent : videoAgents()) {
            agent.logStopEvent(position);
        }
    }

    public static void logVideoEndEvent(long position) {
        for (BaseAnalyticsAgent agent : videoAgents()) {
            agent.logVideoEndEvent(position);
        }
    }

    public static void logSeekStartEvent(long fromPosition) {
        for (BaseAnalyticsAgent agent : videoAgents()) {
            agent.logSeekStartEvent(fromPosition);
        }
    }

    public static void logSeekEndEvent(int toPosition) {
        for (BaseAnalyticsAgent agent : videoAgents()) {
            agent.logSeekEndEvent(toPosition);
        }
    }

    public static void logFullscreenPressed(int screenType) {
        for (BaseAnalyticsAgent agent : videoAgents()) {
            agent.logFullscreenPressed(screenType);
        }
    }

    public static void logPauseButtonPressed() {
        for (BaseAnalyticsAgent agent : videoAgents()) {
            agent.logPauseButtonPressed();
        }
    }

    public static void logResumeButtonPressed() {
        for (BaseAnalyticsAgent agent : videoAgents()) {
            agent.logResumeButtonPressed();
        }
    }

    public static void logPlayerEnterBackground() {
        for (BaseAnalyticsAgent agent : videoAgents()) {
            agent.logPlayerEnterBackground();
        }
    }
}
