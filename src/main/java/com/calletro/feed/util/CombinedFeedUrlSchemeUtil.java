package com.calletro.feed.util;

import android.content.Context;

import com.calletro.feed.activities.CombinedFeedActivity;
import com.calletro.loader.APJsonLoader;
import com.calletro.stars.commons.loader.TimelinesLoader;
import com.calletro.stars.commons.model.APTimeline;
import com.calletro.stars.commons.model.FeedMetaData;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.stars.commons.utils.StarsServerUtil;
import com.calletro.util.AppData;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the combined feed a URL scheme names: loads the account's Stars timelines, then the
 * feed's description ({prefix}/live_feeds/{id}.json) and shows it, or tells that no feed runs.
 */
public class CombinedFeedUrlSchemeUtil {

    public static void launchFeed(final Context context, final String feedId, boolean isAnimated) {
        new TimelinesLoader(AppData.getProperty("crossDomainAccountsId"), new AsyncTaskListener<List<APTimeline>>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(List<APTimeline> timelines) {
                FeedUtil.setTimelines(new ArrayList<>(timelines));
                loadFeed(context, feedId);
            }

            @Override
            public void handleException(Exception e) {
                UrlSchemeUtil.showTimelineExceptionDialog(context);
            }
        }).doQuery();
    }

    private static void loadFeed(final Context context, final String feedId) {
        new APJsonLoader() {
            @Override
            protected String getQueryUrl() {
                return StarsServerUtil.getServerPrefix() + "/live_feeds/" + feedId + ".json";
            }

            @Override
            protected void handleResponse(String result) {
                FeedMetaData metaData = new Gson().fromJson(result, FeedMetaData.class);
                if (metaData == null || FeedUtil.getTimeline(metaData.getTimelineId()) == null) {
                    UrlSchemeUtil.showNoActiveTimelineDialog(context);
                } else {
                    CombinedFeedActivity.launch(context, result, metaData.isChallengeMode());
                }
            }

            @Override
            protected void handleError(Exception e) {
                UrlSchemeUtil.showTimelineExceptionDialog(context);
            }
        }.doQuery();
    }
}
