package com.calletro.util.twitter.loader;

import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.List;

import twitter4j.Paging;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/** The latest tweets of one user (screen name). */
public class TwitterUserTimelineQuery extends TwitterQuery {

    private final String screenName;
    private final Paging paging;

    public TwitterUserTimelineQuery(String screenName, int count, long sinceId, long maxId, AsyncTaskListener listener) {
        super(listener);
        this.screenName = screenName;
        this.paging = paging(count, sinceId, maxId);
    }

    @Override
    List<twitter4j.Status> query(Twitter twitter) throws TwitterException {
        return twitter.getUserTimeline(screenName, paging);
    }
}
