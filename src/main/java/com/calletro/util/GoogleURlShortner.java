package com.calletro.util;

import android.os.AsyncTask;

import com.calletro.util.asynctask.AsyncTaskListener;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Shortens a URL through Google's URL shortener API; the listener gets the short URL or the error.
 */
public class GoogleURlShortner extends AsyncTask<String, Void, String> {

    private static final String DEFAULT_HOST = "https://www.googleapis.com";

    private final AsyncTaskListener<String> listener;
    private Exception exception;

    public GoogleURlShortner(AsyncTaskListener<String> listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onTaskStart();
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            String endpoint = AppData.getProperty("urlShortenerHostUrl", DEFAULT_HOST) + "/urlshortener/v1/url";
            String key = AppData.getProperty("googleApiKey");
            HttpURLConnection connection = (HttpURLConnection) new URL(StringUtil.isEmpty(key) ? endpoint : endpoint + "?key=" + key).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try {
            OutputStream out = connection.getOutputStream();
            out.write(new JSONObject().put("longUrl", urls[0]).toString().getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("URL shortener answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            return new JSONObject(body).getString("id");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            exception = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String shortUrl) {
        if (exception == null) {
            listener.onTaskComplete(shortUrl);
        } else {
            listener.handleException(exception);
        }
    }
}
