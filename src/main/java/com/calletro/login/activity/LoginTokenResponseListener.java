/*
 * Handles the reply to the login token request. It parses the body as JSON, takes access_token,
 * and calls either onTokenReceived with the token or notifyLoginFailed.
 */
package com.calletro.login.activity;

import com.calletro.util.asynctask.AsyncTaskListener;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginTokenResponseListener implements AsyncTaskListener {
    private LoginActivity activity;

    LoginTokenResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    public final void onTaskStart() {
    }

    /**
     * An exception from the task ends in the same failure callback as a bad reply.
     */
    public final void handleException(Exception e) {
        e.toString();
        this.activity.notifyLoginFailed();
    }

    public final void onTaskComplete(Object result) {
        Response response = (Response) result;
        String token = null;
        try {
            // The body is read in full before the status is checked. An empty body leaves token
            // null, and a body without access_token throws JSONException.
            String jsonString = response.body().string();
            if (!jsonString.equals("")) {
                token = new JSONObject(jsonString).getString("access_token");
            }
        } catch (IOException e) {
            e.toString();
            this.activity.notifyLoginFailed();
            return;
        } catch (JSONException e) {
            e.toString();
            this.activity.notifyLoginFailed();
            return;
        }
        // Both conditions must hold for success. For example, status 200 with an empty body still
        // fails here because token is null.
        if (response.code() != 200 || token == null) {
            this.activity.notifyLoginFailed();
        } else {
            this.activity.onTokenReceived(token);
        }
    }
}
