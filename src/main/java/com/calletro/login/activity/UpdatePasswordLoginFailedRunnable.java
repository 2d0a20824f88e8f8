package com.calletro.login.activity;

import com.calletro.login.LoginResources;

/**
 * Runs on the main thread to report a failed login and re-enable the next button so the user can
 * retry.
 */
final class UpdatePasswordLoginFailedRunnable implements Runnable {
    private UpdatePasswordActivity activity;

    UpdatePasswordLoginFailedRunnable(UpdatePasswordActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.hideLoading();
        new android.support.v7.app.AlertDialog.Builder(activity, LoginResources.LoginStyles.KweseLoginDialog).
                setTitle("Login failed").
                setMessage("Please try to log in again!").
                setPositiveButton(android.R.string.ok, null).show();
        activity.nextButton.setEnabled(true);
    }
}
