/*
 * Base class for analytics agents: each tracking and player hook is a no-op that subclasses
 * override, and a few shared helpers hold the common logic. The storage field is filled by
 * dependency injection through initializeAnalyticsAgent and must be set before logEvent,
 * startTimedEvent or generalPlayerInfoEvent run, because they copy its default properties into the
 * caller's parameter map. setParams reads a CRLF-separated blacklist that isNotBlacklisted checks
 * case-insensitively and getConfiguration returns unchanged. getExtraParameters picks named
 * entries out of the broadcaster's JSON extensions.
 */
package com.calletro.analytics;

import android.content.Context;

import com.calletro.app.CustomApplication;
import com.calletro.player.wrappers.PlayerViewWrapper;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAnalyticsAgent {
    /**
     * Config key for the blacklist and the separator between its event names, a carriage return
     * followed by a line feed.
     */
    protected static final String BLACKLISTED_EVENTS_KEY = "blacklisted_events",
            BLACKLISTED_EVENTS_DELIMITER = "\r\n";
    /**
     * The runtime class name, so a subclass instance reports the subclass and not
     * BaseAnalyticsAgent.
     */
    protected String clazz = getClass().getName();
    /**
     * The blacklist string exactly as received, kept so getConfiguration can hand it back.
     */
    protected String originalsListEvents;
    /**
     * Lowercased event names; null until setParams sees the blacklist key.
     */
    protected Set<String> blackListEvents;
    protected AnalyticsStorage storage;

    public void initializeAnalyticsAgent(Context context) {
        CustomApplication app = (CustomApplication) CustomApplication.getAppContext();
        // The application context must be a CustomApplication or the cast throws; the context
        // argument is not used.
        app.getAnalyticsStorageComponent().inject(this);
    }


    public void createTracking(Context context) {
    }

    public void startTrackingSession(Context context) {
    }

    public void stopTrackingSession(Context context) {
    }

    public void resumeTracking(Context context) {
    }

    public void pauseTracking(Context context) {
    }

    public void flushEvents(Context context) {
    }

    public void sendUserID(String userID) {
    }

    public void sendUserProperties(JSONObject props) throws JSONException {
    }

    public void sendStandardProperties(JSONObject props) {
    }

    public void setScreenView(String screenName) {
    }

    public void trackCampaignParamsFromUrl(String url) {
    }

    public void logEvent(String event) {
    }

    public void logEvent(String event, TreeMap<String, String> parameters) {
        if (parameters == null) {
            parameters = new TreeMap<String, String>();
        }
        try {
            // The defaults are added into the map passed in, replacing values under the same keys,
            // so the caller's own TreeMap is changed; a null argument is replaced by a fresh local
            // map.
            parameters.putAll(storage.getDefaultMapProperties());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void startTimedEvent(String event) {
    }

    public void startTimedEvent(String event, TreeMap<String, String> parameters) {
        if (parameters == null) {
            parameters = new TreeMap<String, String>();
        }
        try {
            parameters.putAll(storage.getDefaultMapProperties());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isNotBlacklisted(String event) {
        // True when there is no blacklist or the event is empty; otherwise the lowercased name
        // must be absent. E.g. with blacklist {"play"}, "Play" gives false and "Pause" gives true.
        return blackListEvents == null || !StringUtil.isNotEmpty(event) || !blackListEvents.contains(event.toLowerCase());
    }

    public void endTimedEvent(String event) {
    }

    public void generalPlayerInfoEvent(Map<String, String> params) {
        if (params == null) {
            params = new TreeMap<String, String>();
        }
        try {
            params.putAll(storage.getDefaultMapProperties());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void logVideoEvent(String msg, TreeMap<String, String> parameters) {
    }

    public void analyticsSwitch(boolean switchOn) {
    }

    public Map<String, String> getConfiguration() {
        Map<String, String> params = new HashMap<String, String>();
        if (StringUtil.isNotEmpty(originalsListEvents)) {
            params.put(BLACKLISTED_EVENTS_KEY, originalsListEvents);
        }
        return params;
    }

    public void setParams(Map o) {
        if (o != null && o.containsKey(BLACKLISTED_EVENTS_KEY)) {
            originalsListEvents = o.get(BLACKLISTED_EVENTS_KEY).toString();
            // Example: "Play\r\nPause" becomes {"play", "pause"}. Each call carrying the key
            // replaces the whole set, and calls without it keep the old one.
            blackListEvents = new HashSet<>(listToLowercase(Arrays.asList(StringUtil.toArray((String) o.get(BLACKLISTED_EVENTS_KEY), BLACKLISTED_EVENTS_DELIMITER))));
        }
    }

    List<String> listToLowercase(List<String> preResult) {
        List<String> lowercasedPreResult = new ArrayList<>();
        for (String s : preResult) {
            lowercasedPreResult.add(s.toLowerCase());
        }
        return lowercasedPreResult;
    }

    private Map<String, String> getParamsForMatch() {
        TreeMap<String, String> result = new TreeMap<>(), incoming;
        Type typeOfT = new TypeToken<TreeMap<String, String>>() {
        }.getType();

        // The broadcaster's extensions are a JSON object of string values; null JSON makes Gson
        // return null, which leaves the result empty.
        incoming = new Gson().fromJson(AppData.getBroadcaster().getExtensions(), typeOfT);
        if (incoming != null) {
            result.putAll(incoming);
        }
        return result;
    }

    protected Map<String, String> getExtraParameters(Set<String> names) {
        TreeMap<String, String> result = new TreeMap<>();
        Map<String, String> extras = getParamsForMatch();
        String name;

        for (String s : extras.keySet()) {
            name = s;
            // Only names in the given set are copied, so a null set gives an empty result.
            // Example: extensions {"a":"1","b":"2"} with names {"b"} give {"b":"2"}.
            if (names == null || !names.contains(name)) {
                continue;
            }
            result.put(name, extras.get(s));
        }

        return result;
    }

    public void handlePlayerError(String message) {
    }

    public void initPlayerSession(Playable playable, PlayerViewWrapper view, int screenType) {
    }

    public void logPauseEvent(long seconds) {
    }

    public void logPauseButtonPressed() {
    }

    public void logResumeButtonPressed() {
    }

    public void logPlayEvent(long seconds) {
    }

    public void logStopEvent(long duration) {
    }

    public void logVideoEndEvent(long duration) {
    }

    public void logSeekStartEvent(long fromSec) {
    }

    public void logSeekEndEvent(int toSec) {
    }

    public void logFullscreenPressed(int screenType) {
    }

    public void logPlayerEnterBackground() {
    }

    public void logBufferingStartEvent() {
    }

    public void logBufferingEndEvent() {
    }
}
