package com.calletro.login.activity;

import com.calletro.login.LoginResources;

/**
 * Runs on the main thread to report a failed login and re-enable the next button so the user can
 * retry.
 */
final class LoginFailedRunnable2 implements Runnable {
    private UpdatePasswordActivity activity;

    LoginFailedRunnable2(UpdatePasswordActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.hideProgress();
        new android.support.v7.app.b.a_2(activity, LoginResources.LoginStyles.KweseLoginDialog).
                a("Login failed").
                b("Please try to log in again!").
                a(android.R.string.ok, null).c();
        activity.nextButton.setEnabled(true);
    }
}
