package com.calletro.util;

import android.app.Activity;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.listeners.FBActionListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebook.model.FBPost;
import com.calletro.util.facebook.permissions.APFBPermissions;
import com.calletro.util.facebook.permissions.APPermissionsType;
import com.calletro.util.facebook.share.model.FBShare;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

/**
 * The user's Facebook token, checked against the permissions a part of the app needs. A token is
 * refreshed through the SDK; a new sign-in cannot be had, so without a token the request fails.
 */
public class FacebookUtil {

    private static final String TAG = FacebookUtil.class.getSimpleName();

    public static boolean isTokenValid(APFBPermissions permissions) {
        AccessToken token = FacebookSdk.isInitialized() ? AccessToken.getCurrentAccessToken() : null;
        return token != null && !token.isExpired() && token.getPermissions().containsAll(permissions.getAllPermissions());
    }

    public static String getCurrentFBAppId() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token != null) {
            return token.getApplicationId();
        }
        return FacebookSdk.isInitialized() ? FacebookSdk.getApplicationId() : null;
    }

    public static void updateTokenIfNeeded(Activity activity, APPermissionsType type, final FBAuthoriziationListener listener) {
        final APFBPermissions permissions = type.getPermissions();
        if (isTokenValid(permissions)) {
            listener.onSuccess();
        } else if (FacebookSdk.isInitialized() && AccessToken.getCurrentAccessToken() != null) {
            AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
                @Override
                public void OnTokenRefreshed(AccessToken accessToken) {
                    if (isTokenValid(permissions)) {
                        listener.onSuccess();
                    } else {
                        listener.onError(new FacebookException("Facebook token lacks " + permissions.getAllPermissions()));
                    }
                }

                @Override
                public void OnTokenRefreshFailed(FacebookException exception) {
                    APLogger.error(TAG, "Facebook token refresh failed: " + exception.getMessage());
                    listener.onError(exception);
                }
            });
        } else {
            listener.onError(new FacebookException("No Facebook session"));
        }
    }

    /**
     * Posts the link to the user's feed once the token holds the permissions of the given type.
     */
    public static void share(Activity activity, final FBShare share, APPermissionsType type, final FBActionListener listener) {
        updateTokenIfNeeded(activity, type, new FBAuthoriziationListener() {
            @Override
            public void onSuccess() {
                new GraphRequest(AccessToken.getCurrentAccessToken(), "me/feed", share.toParameters(), HttpMethod.POST,
                        new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse response) {
                                if (response.getError() != null) {
                                    listener.onError(response.getError().getException());
                                } else {
                                    listener.onSuccess(new FBPost(response.getJSONObject().optString("id")));
                                }
                            }
                        }).executeAsync();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onError(Exception e) {
                listener.onError(e);
            }
        });
    }

    /**
     * Likes (or, when already liked, unlikes) a post once the token holds the permissions of the
     * given type; the listener gets whether it worked.
     */
    public static void createLike(Activity activity, APPermissionsType type, final String postId,
                                  final AsyncTaskListener<Boolean> listener, final boolean liked) {
        updateTokenIfNeeded(activity, type, new FBAuthoriziationListener() {
            @Override
            public void onSuccess() {
                new GraphRequest(AccessToken.getCurrentAccessToken(), postId + "/likes", null,
                        liked ? HttpMethod.DELETE : HttpMethod.POST, new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        if (response.getError() != null) listener.handleException(response.getError().getException());
                        else listener.onTaskComplete(true);
                    }
                }).executeAsync();
            }

            @Override
            public void onError(Exception exception) {
                listener.handleException(exception);
            }

            @Override
            public void onCancel() {
                listener.onTaskComplete(false);
            }
        });
    }
}
