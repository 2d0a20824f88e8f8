package com.calletro.util.twitter.loader;

import android.os.AsyncTask;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.twitter.TwitterAuthenticationUtil;

/**
 * Retweets one tweet for the signed-in user; the listener gets whether it worked.
 */
public class TwitterRetweetAsyncTask extends AsyncTask<TwitterRetweetAsyncTask.RetweetAction, Void, Boolean> {

    public enum RetweetAction {Retweet}

    private final long tweetId;
    private final AsyncTaskListener listener;
    private Exception error;

    public TwitterRetweetAsyncTask(String tweetId, AsyncTaskListener listener) {
        this.tweetId = Long.parseLong(tweetId);
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onTaskStart();
    }

    @Override
    protected Boolean doInBackground(RetweetAction... actions) {
        try {
            TwitterAuthenticationUtil.getServiceInstance().retweetStatus(tweetId);
            return true;
        } catch (Exception e) {
            error = e;
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (error != null) listener.handleException(error);
        else listener.onTaskComplete(result);
    }
}
