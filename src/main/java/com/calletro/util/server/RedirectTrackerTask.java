package com.calletro.util.server;

import android.os.AsyncTask;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Follows the redirects of a url and hands the final url to the listener.
 */
public class RedirectTrackerTask extends AsyncTask<String, Void, String> {

    private final AsyncTaskListener listener;
    private Exception exception;

    public RedirectTrackerTask(AsyncTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onTaskStart();
    }

    @Override
    protected String doInBackground(String... urls) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(urls[0]).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new APException.APConnectionException(response.code());
            }
            return response.request().url().toString();
        } catch (Exception e) {
            exception = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (exception != null) {
            listener.handleException(exception);
        } else {
            listener.onTaskComplete(result);
        }
    }
}
