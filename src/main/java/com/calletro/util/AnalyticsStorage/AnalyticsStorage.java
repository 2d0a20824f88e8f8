package com.calletro.util.AnalyticsStorage;

import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * What analytics events carry about the user: the user's analytics id and the standard and user
 * properties the web pages send. Kept in preferences, so it lasts from launch to launch.
 */
public class AnalyticsStorage {

    private static final String ID_KEY = "analytics_id";
    private static final String USER_KEY = "analytics_user_properties";
    private static final String STANDARD_KEY = "analytics_standard_properties";

    public boolean hasID() {
        return StringUtil.isNotEmpty(PreferenceUtil.getInstance().getStringPref(ID_KEY, null));
    }

    public void setID(String id) {
        PreferenceUtil.getInstance().setStringPref(ID_KEY, id);
    }

    public void setUserProperties(JSONObject properties) {
        PreferenceUtil.getInstance().setStringPref(USER_KEY, properties.toString());
    }

    public void setStandardProperties(JSONObject properties) {
        PreferenceUtil.getInstance().setStringPref(STANDARD_KEY, properties.toString());
    }

    /** The standard and then the user properties, as strings; a user property wins a clash. */
    public Map<String, String> getDefaultMapProperties() throws JSONException {
        Map<String, String> map = new HashMap<String, String>();
        for (String key : new String[]{STANDARD_KEY, USER_KEY}) {
            JSONObject json = new JSONObject(PreferenceUtil.getInstance().getStringPref(key, "{}"));
            for (Iterator<String> names = json.keys(); names.hasNext(); ) {
                String name = names.next();
                map.put(name, json.getString(name));
            }
        }
        return map;
    }
}
