/*
 * Routes the registration HTTP result. Status 201 posts the success step, which requests a token;
 * any other status posts an error dialog; a task exception calls onRegistrationComplete.
 */
package com.calletro.login.activity;

import android.os.Handler;

import com.calletro.util.asynctask.AsyncTaskListener;

import okhttp3.Response;

final class RegisterResponseListener implements AsyncTaskListener {
    private RegisterActivity activity;

    RegisterResponseListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public final void onTaskStart() {
    }

    public final void handleException(Exception e) {
        this.activity.onRegistrationComplete();
    }

    public final void onTaskComplete(Object result) {
        Response response = (Response) result;
        if (response.code() == 201) {
            // A Handler on the main looper runs the step on the UI thread, where views must be
            // changed. For example, a 409 reply takes the else branch.
            new Handler(this.activity.getMainLooper()).post(new RegisterSuccessRunnable(this.activity));
        } else {
            new Handler(this.activity.getMainLooper()).post(new RegisterErrorDialogRunnable(this.activity, "Please try again."));
        }
    }
}
