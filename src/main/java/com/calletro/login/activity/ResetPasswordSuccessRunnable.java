/*
 * Moves on after a successful reset request. It hides loading, opens UpdatePasswordActivity with
 * the user, the country code and any playable from this screen's intent, then re-enables next and
 * closes this screen.
 */
package com.calletro.login.activity;

import android.content.Intent;

final class ResetPasswordSuccessRunnable implements Runnable {
    private ResetPasswordActivity activity;

    ResetPasswordSuccessRunnable(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.hideLoading();
        Intent intent = new Intent(this.activity, UpdatePasswordActivity.class);
        intent.putExtra("user", this.activity.username);
        intent.putExtra("country", this.activity.countryCode);
        intent.putExtra("playable", this.activity.getIntent().getSerializableExtra("playable"));
        this.activity.startActivity(intent);
        this.activity.nextButton.setEnabled(true);
        this.activity.finish();
    }
}
