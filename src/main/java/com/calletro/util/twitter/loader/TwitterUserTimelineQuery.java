package com.calletro.util.twitter.loader;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.twitter.model.TwitterSearchResultItem;

import java.util.List;

import twitter4j.Twitter;
import twitter4j.TwitterException;

/** The latest tweets of one user (screen name). */
public class TwitterUserTimelineQuery extends TwitterQuery {

    private final String screenName;
    private final int count;
    private final long sinceId;
    private final long maxId;

    public TwitterUserTimelineQuery(String screenName, int count, long sinceId, long maxId, AsyncTaskListener listener) {
        super(listener);
        this.screenName = screenName;
        this.count = count;
        this.sinceId = sinceId;
        this.maxId = maxId;
    }

    @Override
    List<twitter4j.Status> query(Twitter twitter) throws TwitterException {
        return twitter.getUserTimeline(screenName, paging(count, sinceId, maxId));
    }
}
