package com.calletro.util.facebooksdk.loader;

import android.os.Bundle;

import com.calletro.app.CustomApplication;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBProfilePic;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import org.json.JSONObject;

/**
 * Asks the Graph API for a user's profile picture of the given size and hands back its URL as an
 * FBProfilePic.
 */
public class APUserProfileRequest {

    public enum UserPictureSize {small, normal, large, square}

    AnalyticsStorage analyticsStorage;
    private final String userPath;
    private final UserPictureSize size;
    private final AsyncTaskListener listener;

    public APUserProfileRequest(String userPath, UserPictureSize size, AsyncTaskListener listener) {
        this.userPath = userPath;
        this.size = size;
        this.listener = listener;
        ((CustomApplication) CustomApplication.getAppContext()).getAnalyticsStorageComponent().inject(this);
    }

    @SuppressWarnings("unchecked")
    public void doQuery() {
        Bundle params = new Bundle();
        params.putString("type", size.name());
        params.putString("redirect", "false");
        listener.onTaskStart();
        new GraphRequest(AccessToken.getCurrentAccessToken(), userPath + "picture", params, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject data = response.getJSONObject() == null ? null : response.getJSONObject().optJSONObject("data");
                if (response.getError() == null && data != null && data.has("url")) {
                    listener.onTaskComplete(new FBProfilePic(data.optString("url")));
                } else {
                    listener.handleException(response.getError() != null ? response.getError().getException()
                            : new Exception("no picture in " + response.getRawResponse()));
                }
            }
        }).executeAsync();
    }
}
