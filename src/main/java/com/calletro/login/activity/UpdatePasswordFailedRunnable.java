package com.calletro.login.activity;

import com.calletro.login.LoginResources;

/**
 * Runs on the main thread to show the failure message and re-enable the next button for another
 * attempt.
 */
final class UpdatePasswordFailedRunnable implements Runnable {
    private UpdatePasswordActivity activity;
    private String message;

    UpdatePasswordFailedRunnable(UpdatePasswordActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public final void run() {
        this.activity.hideLoading();

        // The caller supplies the message, for example "Please try again." after a non-200 status.
        new android.support.v7.app.AlertDialog.Builder(this.activity, LoginResources.LoginStyles.KweseLoginDialog).
                setTitle("Updating password failed").
                setMessage(message).
                setPositiveButton(android.R.string.ok, null).show();
        this.activity.nextButton.setEnabled(true);
    }
}
