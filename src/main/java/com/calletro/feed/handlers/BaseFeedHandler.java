package com.calletro.feed.handlers;

import android.content.Context;

import com.calletro.feed.combined.CombinedFeedFragment;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.stars.commons.model.FeedMetaData;
import com.calletro.util.facebook.model.FBFeed;

import java.util.List;

/**
 * One source of the combined feed. lastId is where the next poll starts (a time or an item id,
 * as the source counts).
 */
public abstract class BaseFeedHandler {

    protected final Context context;
    protected final CombinedFeedFragment fragment;
    protected final FeedMetaData feedMetaData;
    private long lastId;

    public BaseFeedHandler(Context context, CombinedFeedFragment fragment, FeedMetaData feedMetaData) {
        this.context = context;
        this.fragment = fragment;
        this.feedMetaData = feedMetaData;
    }

    public long getLastId() {
        return lastId;
    }

    public void setLastId(long lastId) {
        this.lastId = lastId;
    }

    protected abstract void onEntriesLoaded(List<ImageHolder> entries, FBFeed fbFeed);
}
