package com.calletro.util.twitter.loader;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.StringUtil;

import java.util.List;

import twitter4j.Query;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/** The latest tweets matching any of the queries (e.g. hashtags). */
public class TwitterSearchQuery extends TwitterQuery {

    private final int count;
    private final String sinceId;
    private final String[] queries;

    public TwitterSearchQuery(int count, String sinceId, String[] queries, AsyncTaskListener listener) {
        super(listener);
        this.count = count;
        this.sinceId = sinceId;
        this.queries = queries;
    }

    @Override
    List<twitter4j.Status> query(Twitter twitter) throws TwitterException {
        Query query = new Query(String.join(" OR ", queries));
        query.setResultType(Query.ResultType.recent);
        if (count > 0) query.setCount(count);
        if (!StringUtil.isEmpty(sinceId)) query.setSinceId(Long.parseLong(sinceId));
        return twitter.search(query).getTweets();
    }
}
