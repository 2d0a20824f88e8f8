package com.calletro.util.server;

import android.os.AsyncTask;

import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.Map;

/**
 * Sends one HTTP request in the background and hands the response body, or the failure, to the
 * listener on the main thread. Params go as a form body.
 */
public class HttpTask extends AsyncTask<Void, Void, String> {

    public enum ActionType {
        GET, POST, PUT, DELETE
    }

    private final String url;
    private final ActionType actionType;
    private final ServerUtil.EncodingFormat format;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final AsyncTaskListener<String> listener;
    private ConnectionManager.HttpClientContract httpClient;
    private Exception exception;

    public HttpTask(String url, AsyncTaskListener<String> listener) {
        this(url, ActionType.GET, ServerUtil.EncodingFormat.Default, listener);
    }

    public HttpTask(String url, ActionType actionType, ServerUtil.EncodingFormat format, AsyncTaskListener<String> listener) {
        this(url, actionType, format, null, listener);
    }

    public HttpTask(String url, ActionType actionType, ServerUtil.EncodingFormat format,
                    Map<String, String> params, AsyncTaskListener<String> listener) {
        this(url, actionType, params, null, format, listener);
    }

    public HttpTask(String url, ActionType actionType, Map<String, String> params, Map<String, String> headers,
                    ServerUtil.EncodingFormat format, AsyncTaskListener<String> listener) {
        this.url = url;
        this.actionType = actionType;
        this.params = params;
        this.headers = headers;
        this.format = format;
        this.listener = listener;
    }

    public void setHttpClient(ConnectionManager.HttpClientContract httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onTaskStart();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        ConnectionManager.HttpClientContract client = httpClient != null ? httpClient : ConnectionManager.getClient();
        String body = params != null ? ServerUtil.encodeParams(params, format) : null;
        try {
            if (actionType == ActionType.GET) {
                return client.doGet(url, headers);
            } else if (actionType == ActionType.POST) {
                return client.doPost(url, body != null ? body : "", headers);
            }
            return ((OkHttpWrapper) client).request(actionType.name(), url, body, headers);
        } catch (Exception e) {
            exception = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener == null) {
            return;
        }
        if (exception != null) {
            listener.handleException(exception);
        } else {
            listener.onTaskComplete(result);
        }
    }
}
