package com.calletro.login.activity;

import com.calletro.util.asynctask.AsyncTaskListener;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects a JSON body containing "access_token". Every failure path ends in notifyLoginFailed.
 */
final class AccessTokenResponseListener implements AsyncTaskListener {
    private UpdatePasswordActivity activity;

    AccessTokenResponseListener(UpdatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskStart() {
    }

    @Override
    public final void handleException(Exception e) {
        this.activity.notifyLoginFailed();
    }

    @Override
    public final void onTaskComplete(Object o) {
        Response response = (Response) o;
        String token = null;
        try {
            // The body can be read only once.
            String body = response.body().string();
            // An empty body leaves the token null, which the status check below routes to
            // notifyLoginFailed.
            if (!body.equals("")) {
                JSONObject jsonObj = new JSONObject(body);
                // A missing key throws JSONException rather than returning null.
                token = jsonObj.getString("access_token");
            }
        } catch (IOException e) {
            this.activity.notifyLoginFailed();
            return;
        } catch (JSONException e) {
            this.activity.notifyLoginFailed();
            return;
        }
        // Both a 200 status and a parsed token are required. onTokenReceived runs on the
        // delivering background thread, not the main thread.
        if (response.code() == 200 && token != null) {
            this.activity.onTokenReceived(token);
        } else {
            this.activity.notifyLoginFailed();
        }
    }
}
