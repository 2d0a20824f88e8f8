package com.calletro.plugin_manager;

import android.content.Context;

import com.calletro.R;
import com.calletro.util.APLogger;
import com.calletro.util.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads the plugins JSON: the list last fetched from the server (pref plugin_configurations), else
 * the list bundled in res/raw/plugin_configurations.json.
 */
public class Loader {

    public String loadRawResourceFileData(Context context) {
        String json = PreferenceUtil.getInstance().getStringPref(PluginManager.PLUGIN_CONFIGURATIONS_KEY, null);
        if (json != null) {
            return json;
        }
        try (InputStream in = context.getResources().openRawResource(R.raw.plugin_configurations)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            APLogger.error(PluginManager.TAG, "failed to read the bundled plugins list", e);
            return null;
        }
    }
}
