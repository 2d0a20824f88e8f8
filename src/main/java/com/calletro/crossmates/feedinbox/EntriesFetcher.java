package com.calletro.crossmates.feedinbox;

import com.calletro.stars.commons.loader.LatestEntriesListLoader;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches a timeline's entries of some feeds newer than a time (ms) from the Stars server.
 */
class EntriesFetcher {

    private final String timelineId;
    private final ArrayList<String> feedIds;
    private final long sinceMillis;
    private final AsyncTaskListener<List<APFeedEntry>> listener;

    EntriesFetcher(String timelineId, ArrayList<String> feedIds, long sinceMillis, AsyncTaskListener<List<APFeedEntry>> listener) {
        this.timelineId = timelineId;
        this.feedIds = feedIds;
        this.sinceMillis = sinceMillis;
        this.listener = listener;
    }

    void fetch() {
        new LatestEntriesListLoader(timelineId, feedIds, sinceMillis, listener).doQuery();
    }
}
