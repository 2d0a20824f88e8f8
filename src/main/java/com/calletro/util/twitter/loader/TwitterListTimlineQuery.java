package com.calletro.util.twitter.loader;

import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.List;

import twitter4j.Paging;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/** The latest tweets of a list, named "owner/slug". */
public class TwitterListTimlineQuery extends TwitterQuery {

    private final String list;
    private final Paging paging;

    public TwitterListTimlineQuery(String list, int count, long sinceId, long maxId, AsyncTaskListener listener) {
        super(listener);
        this.list = list;
        this.paging = paging(count, sinceId, maxId);
    }

    @Override
    List<twitter4j.Status> query(Twitter twitter) throws TwitterException {
        String[] parts = list.replace("@", "").split("/", 2);
        return parts.length == 2 ? twitter.getUserListStatuses(parts[0], parts[1], paging)
                : twitter.getUserListStatuses(Long.parseLong(list), paging);
    }
}
