/*
 * Starts a registration request: it gives the task a new HttpClientWrapper and then executes it,
 * so the client is in place before the request runs.
 */
package com.calletro.login.activity;

import com.calletro.login.network.HttpClientWrapper;
import com.calletro.login.network.HttpRequestTask;

final class RegisterTaskStarter implements Runnable {
    private HttpRequestTask task;

    RegisterTaskStarter(RegisterActivity registerActivity, HttpRequestTask registrationTask) {
        this.task = registrationTask;
    }

    public final void run() {
        this.task.client = new HttpClientWrapper();
        this.task.execute();
    }
}
