package com.calletro.login.network;

import okhttp3.Response;

/**
 * Carries the response from onPostExecute to the task's listener on a background thread.
 */
final class ResponseDeliveryRunnable implements Runnable {
    private HttpRequestTask task;
    private Response response;

    ResponseDeliveryRunnable(HttpRequestTask task, Response response) {
        this.task = task;
        this.response = response;
    }

    public final void run() {
        this.task.listener.onTaskComplete(this.response);
    }
}
