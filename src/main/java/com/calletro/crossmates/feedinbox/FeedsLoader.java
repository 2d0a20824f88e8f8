/*
 * Delivers the feeds of one timeline to the caller's listener, either from the lists FeedUtil
 * already holds or, when those are missing, by running an AvailableFeedsLoader query. The outer
 * class keeps the timeline id, the includeAll choice and the caller's listener. The inner listener
 * passes start and error events straight on, and on success stores the fetched list through
 * FeedUtil and splits it. includeAll chooses between the full list and the list without public or
 * narrator feeds.
 */
package com.calletro.crossmates.feedinbox;

import android.app.Activity;

import com.calletro.stars.commons.loader.AvailableFeedsLoader;
import com.calletro.stars.commons.model.APFeed;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.List;

public class FeedsLoader {

    private String timelineId;
    private Activity activity;
    private AsyncTaskListener<List<APFeed>> listener;
    private boolean includeAll;
    private APFeed publicFeed;

    public FeedsLoader(Activity activity, String timelineId, boolean includeAll, AsyncTaskListener<List<APFeed>> listener) {
        this.timelineId = timelineId;
        this.activity = activity;
        this.includeAll = includeAll;
        this.listener = listener;
    }

    public void loadFeeds() {
        ArrayList<APFeed> feedsData = (ArrayList<APFeed>) FeedUtil.getFeedsData(timelineId);
        ArrayList<APFeed> noPublicFeedsData = (ArrayList<APFeed>) FeedUtil.getNoPublicFeedsData(timelineId);

        // Both stored lists must be non-empty to skip the query; if either is empty, the whole
        // list is fetched again.
        if (feedsData.isEmpty() || noPublicFeedsData.isEmpty())
            new AvailableFeedsLoader(timelineId, new FeedsLoaderListener()).doQuery();
        else
            listener.onTaskComplete(includeAll ? feedsData : noPublicFeedsData);
    }

    private class FeedsLoaderListener implements AsyncTaskListener<List<APFeed>> {

        @Override
        public void onTaskComplete(List<APFeed> feeds) {
            onFeedsLoaded(feeds);
        }

        @Override
        public void onTaskStart() {
            listener.onTaskStart();
        }

        @Override
        public void handleException(Exception exception) {
            listener.handleException(exception);
        }

        public void onFeedsLoaded(List<APFeed> feeds) {
            List<APFeed> nonPublicFeeds = new ArrayList<>();

            // The full list, public feeds included, is stored under this timeline id before it is
            // filtered.
            FeedUtil.setFeedsData(timelineId, feeds);

            // Public or narrator feeds go to publicFeed, so the last one found is kept; every
            // other feed stays in order. For example [A public, B, C] gives nonPublicFeeds [B, C].
            for (APFeed feed : feeds)
                if (feed.isPublic() || feed.isNarrator())
                    publicFeed = feed;
                else
                    nonPublicFeeds.add(feed);

            nonPublicFeeds.toArray(new APFeed[nonPublicFeeds.size()]);

            listener.onTaskComplete(includeAll ? feeds : nonPublicFeeds);
        }

    }
}
