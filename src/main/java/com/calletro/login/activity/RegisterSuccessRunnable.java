/*
 * Logs the new user in right after registration by requesting a token with the username and
 * password the activity kept.
 */
package com.calletro.login.activity;

final class RegisterSuccessRunnable implements Runnable {
    private RegisterActivity activity;

    RegisterSuccessRunnable(RegisterActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        RegisterActivity.requestToken(this.activity, this.activity.username, this.activity.password);
    }
}
