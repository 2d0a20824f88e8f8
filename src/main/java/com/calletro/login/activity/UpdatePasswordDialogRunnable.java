package com.calletro.login.activity;

/**
 * Posted to the main looper after a 200 response, passing the activity's current username and
 * password.
 */
final class UpdatePasswordDialogRunnable implements Runnable {
    private UpdatePasswordActivity activity;

    UpdatePasswordDialogRunnable(UpdatePasswordActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        UpdatePasswordActivity.requestToken(this.activity, this.activity.username, this.activity.password);
    }
}
