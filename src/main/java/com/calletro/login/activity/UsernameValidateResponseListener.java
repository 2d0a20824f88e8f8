/*
 * Routes the OTP check result. Status 200 posts the navigation to the register screen; any other
 * status, or a task exception, shows a retry error instead.
 */
package com.calletro.login.activity;

import android.os.Handler;

import com.calletro.util.asynctask.AsyncTaskListener;

import okhttp3.Response;

final class UsernameValidateResponseListener implements AsyncTaskListener {
    private UsernameValidateActivity activity;

    UsernameValidateResponseListener(UsernameValidateActivity activity) {
        this.activity = activity;
    }

    public final void onTaskStart() {
    }

    public final void handleException(Exception e) {
        this.activity.showError("Please try again!");
    }

    public final void onTaskComplete(Object result) {
        Response response = (Response) result;
        if (response.code() != 200) {
            response.code();
            this.activity.showError("Please try again!");
            return;
        }
        // A Handler on the main looper runs the navigator on the UI thread, where it can start the
        // next activity.
        new Handler(this.activity.getMainLooper()).post(new UsernameValidateSuccessNavigator(this.activity));
    }
}
