package com.calletro.loader;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.HttpTask;

/**
 * Loads the JSON at getQueryUrl() in the background and hands it to handleResponse, or the
 * failure to handleError, on the main thread.
 */
public abstract class APJsonLoader {

    protected String TAG = getClass().getSimpleName();

    protected abstract String getQueryUrl();

    protected abstract void handleResponse(String result);

    protected abstract void handleError(Exception e);

    public void doQuery() {
        new HttpTask(getQueryUrl(), new AsyncTaskListener<String>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(String result) {
                handleResponse(result);
            }

            @Override
            public void handleException(Exception e) {
                handleError(e);
            }
        }).execute();
    }
}
