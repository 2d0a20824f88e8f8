package com.calletro.util.twitter.loader;

import android.os.AsyncTask;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.twitter.TwitterAuthenticationUtil;
import com.calletro.util.twitter.model.TwitterSearchResultItem;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Paging;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * Runs one Twitter query for the signed-in user in the background and hands its tweets, newest
 * first, to the listener.
 */
abstract class TwitterQuery extends AsyncTask<Void, Void, List<TwitterSearchResultItem>> {

    private final AsyncTaskListener<List<TwitterSearchResultItem>> listener;
    private Exception error;

    TwitterQuery(AsyncTaskListener<List<TwitterSearchResultItem>> listener) {
        this.listener = listener;
    }

    abstract List<twitter4j.Status> query(Twitter twitter) throws TwitterException;

    static Paging paging(int count, long sinceId, long maxId) {
        Paging paging = new Paging(1, count > 0 ? count : 20);
        if (sinceId > 0) paging.setSinceId(sinceId);
        if (maxId > 0) paging.setMaxId(maxId);
        return paging;
    }

    @Override
    protected void onPreExecute() {
        listener.onTaskStart();
    }

    @Override
    protected List<TwitterSearchResultItem> doInBackground(Void... voids) {
        try {
            List<TwitterSearchResultItem> items = new ArrayList<>();
            for (twitter4j.Status status : query(TwitterAuthenticationUtil.getServiceInstance())) {
                items.add(new TwitterSearchResultItem(status));
            }
            return items;
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<TwitterSearchResultItem> items) {
        if (error != null) listener.handleException(error);
        else listener.onTaskComplete(items);
    }
}
