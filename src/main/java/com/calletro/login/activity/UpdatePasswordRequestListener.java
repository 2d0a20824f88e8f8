package com.calletro.login.activity;

import android.os.Handler;

import com.calletro.util.asynctask.AsyncTaskListener;

import okhttp3.Response;

/**
 * onTaskComplete is reached on a background thread, so both outcomes are posted to the main looper
 * before touching the UI.
 */
final class UpdatePasswordRequestListener implements AsyncTaskListener {
    private UpdatePasswordActivity activity;

    UpdatePasswordRequestListener(UpdatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskStart() {
    }

    @Override
    public final void handleException(Exception e) {
        // handleException is called from onPostExecute, which already runs on the main thread.
        new UpdatePasswordFailedRunnable(this.activity, "Please try again.").run();
    }

    @Override
    public final void onTaskComplete(Object o) {
        Response response = (Response) o;

        // Only exactly 200 counts as success; any other status, including other 2xx codes, shows
        // the failure dialog.
        if (response.code() == 200) {
            Handler handler = new Handler(this.activity.getMainLooper());
            handler.post(new UpdatePasswordDialogRunnable(activity));
        } else {
            Handler handler = new Handler(this.activity.getMainLooper());
            handler.post(new UpdatePasswordFailedRunnable(activity, "Please try again."));
        }
    }
}
