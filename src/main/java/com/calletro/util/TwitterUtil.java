package com.calletro.util;

import android.app.Activity;
import android.os.AsyncTask;

import com.calletro.util.twitter.TWToken;
import com.calletro.util.twitter.TweetDialog;
import com.calletro.util.twitter.TwitterAuthenticationUtil;

/**
 * Twitter for the app: whether the user has signed in, and a tweet written in the tweet dialog,
 * signing in first when needed.
 */
public class TwitterUtil {

    private static final String TAG = TwitterUtil.class.getSimpleName();

    public interface TweetListener {
        void onCancel();

        void onError();

        void onSuccess();
    }

    public static boolean isAuthenticated() {
        TWToken token = TWToken.loadFromPreferences();
        return !StringUtil.isEmpty(token.getToken()) && !StringUtil.isEmpty(token.getSecret());
    }

    public static void tweet(final Activity activity, final String message, final TweetListener listener) {
        if (isAuthenticated()) {
            showTweetDialog(activity, message, listener);
            return;
        }
        TwitterAuthenticationUtil.logIn(activity, new TwitterAuthenticationUtil.TwitterLoginListener() {
            @Override
            public void onSuccess() {
                showTweetDialog(activity, message, listener);
            }

            @Override
            public void onError() {
                listener.onError();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    private static void showTweetDialog(Activity activity, String message, final TweetListener listener) {
        new TweetDialog(activity, message, null, new TweetDialog.TweetDialogListener() {
            @Override
            public void onTweet(String status) {
                new UpdateStatusTask(listener).execute(status);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        }).show();
    }

    private static class UpdateStatusTask extends AsyncTask<String, Void, Boolean> {

        private final TweetListener listener;

        UpdateStatusTask(TweetListener listener) {
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(String... status) {
            try {
                TwitterAuthenticationUtil.getServiceInstance().updateStatus(status[0]);
                return true;
            } catch (Exception e) {
                APLogger.error(TAG, "updateStatus failed", e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean sent) {
            if (sent) {
                listener.onSuccess();
            } else {
                listener.onError();
            }
        }
    }
}
