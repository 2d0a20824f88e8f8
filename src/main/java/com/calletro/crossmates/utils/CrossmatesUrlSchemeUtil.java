/*
 * Opens the Crossmates screens for a timeline, feed or event. launchCrossMates first loads the
 * timelines for the AppData account id and stores them in FeedUtil if none are stored. It then
 * checks that the target timeline, or FeedUtil's first Crossmates timeline when none is given, is
 * in the loaded list. Next it loads that timeline's feeds through FeedsLoader with all feeds
 * included, and FeedLoaderListener picks the activity from the event id, the feed id and the
 * persisted selected feed. One ProgressDialog is passed along and dismissed in every completion
 * and error callback.
 */
package com.calletro.crossmates.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.calletro.crossmates.activities.EventsInboxActivity;
import com.calletro.crossmates.activities.FeedDetailedActivity;
import com.calletro.crossmates.activities.PrimaryInboxActivity;
import com.calletro.crossmates.activities.SelectFeedActivity;
import com.calletro.crossmates.feedinbox.FeedsLoader;
import com.calletro.stars.commons.loader.TimelinesLoader;
import com.calletro.stars.commons.model.APFeed;
import com.calletro.stars.commons.model.APTimeline;
import com.calletro.stars.commons.utils.FeedPersistentUtil;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.List;

public class CrossmatesUrlSchemeUtil {

    /**
     * Same as the five-argument form with no loading dialog shown.
     */
    public static void launchCrossMates(final Context context, final String timelineid, final String eventid,
                                        final String feedid) {
        launchCrossMates(context, timelineid, eventid, feedid, false);
    }

    /**
     * Any exception from dismiss is swallowed, so a failed dismiss cannot stop the screen launch
     * that follows it.
     */
    private static void cancelDialog(ProgressDialog dialog) {

        try {
            if (dialog != null)
                dialog.dismiss();
        } catch (Exception exception) {
            // Ignore
        }
    }

    private static class FeedLoaderListener implements AsyncTaskListener<List<APFeed>> {

        private Context mContext;
        private String mTimeLineId;
        private String mFeedId;
        private String mEventId;
        /**
         * The one requested feed id in array form, as the primary inbox launch takes it; the
         * element is null when no feed id was given.
         */
        final String[] mFeedIds;

        ProgressDialog dialog;

        public FeedLoaderListener(Context context, String timelineid, String feedid, String eventid, ProgressDialog dialog) {

            mContext = context;
            mTimeLineId = timelineid;
            mFeedId = feedid;
            mEventId = eventid;
            mFeedIds = new String[]{feedid};
            this.dialog = dialog;
        }

        @Override
        public void onTaskStart() {

        }

        @Override
        public void onTaskComplete(List<APFeed> feeds) {

            cancelDialog(dialog);
            // Looked up once for both the event branch and the feed-detail branch; it is null when
            // FeedUtil knows no feed with this id.
            APFeed apFeed = FeedUtil.getFeedById(mFeedId);
            // True only when a feed id is given and it is the feed persisted as selected for this
            // timeline or a public feed. Example: the selected feed differs but the feed is
            // public, giving true; a feed that is neither found nor selected gives false.
            boolean hasFeedForTimelineSelected = !StringUtil.isEmpty(mFeedId) &&
                    (mFeedId.equals(FeedPersistentUtil.getSelectedFeedId(mTimeLineId))
                            || (apFeed != null && apFeed.isPublic()));
            // The branches are tried in order: event with a usable feed, feed alone, no selected
            // feed yet, then the default inbox. An event id without a usable feed falls through to
            // the later branches.
            if (!StringUtil.isEmpty(mEventId) && hasFeedForTimelineSelected) {

                // Large and extra-large screens open the primary inbox for the feed with a null
                // event id; other screens open the events inbox for the feed.
                if (OSUtil.isXLargeScreen(mContext) || OSUtil.isLargeScreen(mContext)) {

                    PrimaryInboxActivity.launchPrimaryInboxActivityForResult(mContext, mTimeLineId, mFeedIds, null, PrimaryInboxActivity.class);
                } else {

                    EventsInboxActivity.launchActivityForResult(mContext, apFeed,
                            EventsInboxActivity.class, mTimeLineId);
                }
            } else if (!StringUtil.isEmpty(mFeedId) && apFeed != null) {

                // The cast needs mContext to be an Activity, or a ClassCastException is thrown.
                FeedDetailedActivity.launchFeedActivityForResult((Activity) mContext, apFeed, mTimeLineId, FeedDetailedActivity.class);
            } else if (StringUtil.isEmpty(FeedPersistentUtil.getSelectedFeedId(mTimeLineId))) {

                // No feed has been chosen for this timeline yet, so the event and feed ids are
                // carried into the selection screen.
                SelectFeedActivity.launchSelectFeedActivityForResult(mContext, mTimeLineId, SelectFeedActivity.class, mEventId, mFeedId);
            } else {

                PrimaryInboxActivity.launchPrimaryInboxActivityForResult(mContext, mTimeLineId, mFeedIds, mEventId, PrimaryInboxActivity.class);
            }
        }

        @Override
        public void handleException(Exception exception) {

            Log.e("CrossmatesUrlSchemeUtil", String.valueOf(exception.getMessage()), exception);
            cancelDialog(dialog);
            // Fall back to the primary inbox
            PrimaryInboxActivity.launchPrimaryInboxActivityForResult(mContext, mTimeLineId, mFeedIds, mEventId, PrimaryInboxActivity.class);
        }
    }

    /**
     * Order matters: build the dialog, build the timelines callback, show the dialog if asked,
     * then start the query. The dialog is created even when it is not shown, so every callback can
     * dismiss it without a check.
     */
    public static void launchCrossMates(final Context context, final String timelineid, final String eventid,
                                        final String feedid, boolean showLoadingDialog) {
        final ProgressDialog dialog = new ProgressDialog(context);

        TimelinesLoader timelinesLoader = new TimelinesLoader(AppData.getProperty("crossDomainAccountsId"),
                new AsyncTaskListener<List<APTimeline>>() {

            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(List<APTimeline> timelines) {
                // Stores the loaded timelines only when FeedUtil holds none, so an existing stored
                // list is kept.
                if (FeedUtil.getTimelinesData() == null || FeedUtil.getTimelinesData().isEmpty())
                    FeedUtil.setTimelines((ArrayList<APTimeline>) timelines);

                // Only a null id falls back to the first Crossmates timeline; an empty string is
                // kept and must then match a loaded id.
                String timeLineId = timelineid == null ? FeedUtil.getCrossmatesFirstTimeLine().getId() : timelineid;

                boolean hasTimelineInList = false;

                for (APTimeline timeline : timelines) {
                    if (timeline.getId().equals(timeLineId)) {
                        hasTimelineInList = true;
                        break;
                    }
                }

                if (hasTimelineInList) {
                    // includeAll is true, so public feeds reach FeedLoaderListener too; the cast
                    // needs context to be an Activity.
                    FeedsLoader feedsLoader = new FeedsLoader((Activity) context, timeLineId, true,
                            new FeedLoaderListener(context, timeLineId, feedid, eventid, dialog));
                    feedsLoader.loadFeeds();
                } else {
                    cancelDialog(dialog);
                    // Show dialog -- No timeline available for the currently selected app
                    UrlSchemeUtil.showNoActiveTimelineDialog(context);
                }
            }

            @Override
            public void handleException(Exception exception) {
                cancelDialog(dialog);
                // Show dialog -- Timelines could not be loaded
                UrlSchemeUtil.showTimelineExceptionDialog(context);
            }
        });

        if (showLoadingDialog) {

            dialog.setMessage("Loading...");
            dialog.show();
        }

        timelinesLoader.doQuery();
    }
}
