package com.calletro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;

import java.util.HashMap;

/**
 * Debug builds (android:debuggable): the debug flag and the choice of servers. Each server is a
 * "*_server_type" property: 1 production, 2 staging, 3 development.
 */
public class APDebugUtil {

    public interface DebugDialogListener {
        void onDataRecieved(HashMap<String, Integer> data);
    }

    public enum ThirdPartyServerType {
        PRODUCTION, STAGING, DEVELOPMENT
    }

    public static class ThirdPartyServer {
        public final ThirdPartyServerType type;

        ThirdPartyServer(ThirdPartyServerType type) {
            this.type = type;
        }
    }

    static final String[] SERVER_KEYS = {"ais_server_type", "third_party_server_type", "react_native_server_type"};
    private static final int PRODUCTION = 1, DEVELOPMENT = 3;

    private static boolean debugMode;

    public static void OnApplicationLoaded(Context context) {
        debugMode = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean getIsInDebugMode() {
        return debugMode;
    }

    public static boolean isCalletroMember() {
        return debugMode;
    }

    public static boolean shouldShowDialog() {
        return debugMode;
    }

    /** The React Native bundle comes from the development packager. */
    public static boolean shouldLoadReactNativeLocalBundle() {
        return debugMode && AppData.getIntegerProperty("react_native_server_type", PRODUCTION) == DEVELOPMENT;
    }

    public static ThirdPartyServer getThirdPartyServer() {
        int type = AppData.getIntegerProperty("third_party_server_type", PRODUCTION);
        ThirdPartyServerType[] types = ThirdPartyServerType.values();
        return new ThirdPartyServer(types[Math.max(0, Math.min(types.length, type) - 1)]);
    }

    /** The server types the app properties name. */
    public static HashMap<String, Integer> getPropertiesServerData() {
        HashMap<String, Integer> data = new HashMap<String, Integer>();
        for (String key : SERVER_KEYS) {
            data.put(key, AppData.getIntegerProperty(key, PRODUCTION));
        }
        return data;
    }

    /** Sets the chosen server types; null sets every server to production. */
    public static void setServerProperties(HashMap<String, Integer> data) {
        for (String key : SERVER_KEYS) {
            Integer type = data == null ? null : data.get(key);
            AppData.setProperty(key, String.valueOf(type == null ? PRODUCTION : type));
        }
    }

    /** Lets the developer tick the servers to use in development; the rest use production. */
    public static void showDebugDialog(Activity activity, final DebugDialogListener listener) {
        final HashMap<String, Integer> data = getPropertiesServerData();
        final boolean[] development = new boolean[SERVER_KEYS.length];
        for (int i = 0; i < SERVER_KEYS.length; i++) {
            development[i] = data.get(SERVER_KEYS[i]) == DEVELOPMENT;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Development servers")
                .setCancelable(false)
                .setMultiChoiceItems(SERVER_KEYS, development, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        development[which] = isChecked;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < SERVER_KEYS.length; i++) {
                            data.put(SERVER_KEYS[i], development[i] ? DEVELOPMENT : PRODUCTION);
                        }
                        listener.onDataRecieved(data);
                    }
                })
                .show();
    }
}
