/*
 * Handles the token reply that follows registration. The body is parsed as JSON for access_token;
 * a token goes to onTokenReceived, and every failure goes to onRegistrationComplete.
 */
package com.calletro.login.activity;

import com.calletro.util.asynctask.AsyncTaskListener;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterTokenResponseListener implements AsyncTaskListener {
    private RegisterActivity activity;

    RegisterTokenResponseListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public final void onTaskStart() {
    }

    /**
     * A task exception takes the same onRegistrationComplete path as a bad reply.
     */
    public final void handleException(Exception e) {
        e.toString();
        this.activity.onRegistrationComplete();
    }

    public final void onTaskComplete(Object result) {
        Response response = (Response) result;
        String token = null;
        try {
            // The body is read once, before the status check. An empty body leaves token null, and
            // a body lacking access_token throws JSONException.
            String jsonString = response.body().string();
            if (!jsonString.equals("")) {
                token = new JSONObject(jsonString).getString("access_token");
            }
        } catch (IOException e) {
            e.toString();
            this.activity.onRegistrationComplete();
            return;
        } catch (JSONException e) {
            e.toString();
            this.activity.onRegistrationComplete();
            return;
        }
        // Both conditions must hold. For example, status 200 with body {} already failed above,
        // and status 401 with a valid token fails here.
        if (response.code() != 200 || token == null) {
            this.activity.onRegistrationComplete();
        } else {
            this.activity.onTokenReceived(token);
        }
    }
}
