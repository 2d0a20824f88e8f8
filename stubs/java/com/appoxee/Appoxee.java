/*
 * Stand-in for the Appoxee push SDK: registers the device with a push tag service (a device and tag
 * API, "buckets/appoxee/devices.json" and "devices/{id}/tags", at the URL given to init) and keeps
 * the device's tags there, with the token it was registered with. The app's tag list is the tags
 * added through it.
 */
package com.appoxee;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.TreeSet;

public final class Appoxee {

    private static String server;
    private static volatile String deviceId;
    private static String deviceToken;
    private static final TreeSet<String> appTags = new TreeSet<>();
    /** Counts the inits, so that only the latest one's registration is kept. */
    private static int inits;

    private Appoxee() {
    }

    /** Registers the device in the background and tells the observer how it went. */
    public static void init(Context context, String serverUrl, final AppoxeeObserver observer) {
        server = serverUrl;
        deviceId = null;
        final int init;
        synchronized (Appoxee.class) {
            init = ++inits;
        }
        final String seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + context.getPackageName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject device = new JSONObject(request("POST", "buckets/appoxee/devices.json?device[uuid]="
                            + URLEncoder.encode(seed, "UTF-8")));
                    synchronized (Appoxee.class) {
                        if (init != inits) {
                            return;
                        }
                        deviceToken = device.getString("token");
                        deviceId = device.getString("id");
                    }
                    observer.onRegistrationCompleted();
                } catch (IOException | JSONException e) {
                    observer.onRegistrationFailure();
                }
            }
        }).start();
    }

    public static boolean isReady() {
        return deviceId != null;
    }

    public static boolean addTagsToDevice(ArrayList<String> tags) throws IOException {
        return sendTags("PUT", tags);
    }

    public static boolean removeTagsFromDevice(ArrayList<String> tags) throws IOException {
        return sendTags("DELETE", tags);
    }

    public static ArrayList<String> getDeviceTags() throws IOException, JSONException {
        JSONArray array = new JSONArray(request("GET", "devices/" + deviceId + "/tags.json?device[token]=" + deviceToken));
        ArrayList<String> tags = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            tags.add(array.getString(i));
        }
        return tags;
    }

    public static synchronized ArrayList<String> getTagList() {
        return new ArrayList<>(appTags);
    }

    private static boolean sendTags(String method, ArrayList<String> tags) throws IOException {
        for (String tag : tags) {
            if (!"true".equals(request(method, "devices/" + deviceId + "/tags/" + URLEncoder.encode(tag, "UTF-8") + ".json?device[token]=" + deviceToken).trim())) {
                return false;
            }
            if ("PUT".equals(method)) {
                synchronized (Appoxee.class) {
                    appTags.add(tag);
                }
            }
        }
        return true;
    }

    private static String request(String method, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        connection.setRequestMethod(method);
        int status = connection.getResponseCode();
        if (status >= 400) {
            throw new IOException(method + " " + path + ": HTTP " + status);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
