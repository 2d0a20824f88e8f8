/*
 * Routes the reset request result. Status 200 posts the success step to the main thread; any other
 * status, or a task exception, calls onResetEmailSent with a retry message.
 */
package com.calletro.login.activity;

import android.os.Handler;

import com.calletro.util.asynctask.AsyncTaskListener;

import okhttp3.Response;

final class ResetPasswordResponseListener implements AsyncTaskListener {
    private ResetPasswordActivity activity;

    ResetPasswordResponseListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    public final void onTaskStart() {
    }

    public final void handleException(Exception e) {
        this.activity.onResetEmailSent("Please try again.");
    }

    public final void onTaskComplete(Object result) {
        if (((Response) result).code() == 200) {
            new Handler(this.activity.getMainLooper()).post(new ResetPasswordSuccessRunnable(this.activity));
        } else {
            // Unlike the success path, this call is made directly rather than posted to the main
            // looper.
            this.activity.onResetEmailSent("Please try again.");
        }
    }
}
