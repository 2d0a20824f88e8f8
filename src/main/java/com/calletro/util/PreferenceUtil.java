package com.calletro.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calletro.app.CustomApplication;

/**
 * The app's default shared preferences, reached through the application context.
 */
public class PreferenceUtil {

    private static PreferenceUtil instance;

    private PreferenceUtil() {
    }

    public static synchronized PreferenceUtil getInstance() {
        if (instance == null) {
            instance = new PreferenceUtil();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(CustomApplication.getAppContext());
    }

    public String getStringPref(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void setStringPref(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBooleanPref(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public int getIntPref(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void setIntPref(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
