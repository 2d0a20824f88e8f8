package com.calletro.login.network;

import android.os.AsyncTask;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.calletro.util.server.ServerUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * Runs one request off the main thread. Failures are stored in the task rather than thrown, then
 * reported from onPostExecute.
 */
public final class HttpRequestTask extends AsyncTask {
    private String url;

    private Map<String, String> headers;
    private Map<String, String> body;

    private boolean isGet;
    private boolean isPost;

    AsyncTaskListener<Response> listener;
    private Exception exception = null;

    public HttpRequestTask(String url, int method, Map<String, String> headers, Map<String, String> body, ServerUtil.EncodingFormat format, AsyncTaskListener<Response> listener) {
        this.url = url;

        // Any method other than GET (2), including unknown values, is sent as POST.
        switch (method) {
            case HttpMethod.GET:
                this.isGet = true;
                break;
            default:
                this.isPost = true;
                break;
        }

        this.listener = listener;

        // Empty headers stay null, which get skips and post replaces with a new map.
        if (!headers.isEmpty()) {
            this.headers = new HashMap<>(headers);
        }

        // A null or empty body stays null, so post adds no form or JSON body.
        if (body != null && body.size() > 0) {
            this.body = body;
        }

    }


    /**
     * A new client, with its own OkHttp instance, is created for each task.
     */
    public HttpClientWrapper client = new HttpClientWrapper();

    private Response performRequest() {
        Response response = null;

        try {
            if (this.isPost) {
                response = client.post(this.url, this.body, this.headers);
            } else if (this.isGet) {
                response = client.get(this.url, this.headers);
            }
        } catch (APException.APConnectionException e) {
            this.exception = e;
        } catch (Throwable e) {
            // Non-connection throwables are wrapped so the listener always sees
            // APConnectionException.
            this.exception = new APException.APConnectionException(e);
        }

        return response;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return performRequest();
    }

    @Override
    protected final void onPostExecute(Object response) {
        final Response resp = (Response) response;
        // A stored exception takes precedence, and in that case the response is not delivered.
        if (this.exception != null) {
            this.listener.handleException(this.exception);
        } else {
            // Delivery is handed to another background thread, so onTaskComplete never runs on the
            // main thread.
            AsyncTask.execute(new ResponseDeliveryRunnable(this, resp));
        }
    }

    @Override
    protected final void onPreExecute() {
        this.listener.onTaskStart();
    }

    public static final class HttpMethod {
        public static final int POST = 1;
        public static final int GET = 2;
    }
}
