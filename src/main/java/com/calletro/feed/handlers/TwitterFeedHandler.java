/*
 * Pulls tweets for the event from one of three Twitter sources and turns them into ImageHolders
 * for the combined feed fragment. loadTweets chooses a list timeline, a user timeline or a hashtag
 * search from the metadata's pull type. It passes the last seen tweet id as the since id once a
 * fetch has succeeded. Each query's listener stores the first tweet's id as lastId, converts the
 * result in addTweets and logs it as JSON. addTweets drops tweets from more than 30 minutes before
 * the event start. A non-empty batch goes to onTwitterLoaded. An empty batch or a query failure
 * calls markTwitterLoaded.
 */
package com.calletro.feed.handlers;

import android.content.Context;
import android.util.Log;

import com.calletro.feed.combined.CombinedFeedFragment;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.model.FeedMetaData;
import com.calletro.util.APLogger;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBFeed;
import com.calletro.util.twitter.loader.TwitterListTimlineQuery;
import com.calletro.util.twitter.loader.TwitterSearchQuery;
import com.calletro.util.twitter.loader.TwitterUserTimelineQuery;
import com.calletro.util.twitter.model.TwitterSearchResultItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import twitter4j.MediaEntity;

public class TwitterFeedHandler extends BaseFeedHandler {

    public TwitterFeedHandler(Context context, CombinedFeedFragment fragment, FeedMetaData metaData) {
        super(context, fragment, metaData);
        // -1 marks that no tweet has been fetched yet; loadTweets then passes a null since id.
        setLastId(-1);
    }

    /**
     * The since id is parsed to a long, and -1 is passed when it is empty. maxId is always -1
     * here. The last argument is the first entry of the query list.
     */
    private void loadListTimeline(String sinceId, int twitterTweetsCount, String string) {
        long tweetId = -1;
        long maxId = -1;
        if (!StringUtil.isEmpty(sinceId)) {
            tweetId = Long.valueOf(sinceId);
        }
        TwitterListTimlineQuery query = new TwitterListTimlineQuery(
                string,
                twitterTweetsCount,
                tweetId,
                maxId,
                new AsyncTaskListener() {

                    @Override
                    public void onTaskStart() {

                    }

                    public void onTweetsLoaded(List<TwitterSearchResultItem> list) {
                        if (list != null && !list.isEmpty()) {
                            // The first tweet's id becomes lastId; for example, id "1500" makes
                            // the next since id "1500". An empty result keeps the old value.
                            setLastId(Long.valueOf(list.get(0).getTweetId()));
                        }
                        // True makes addTweets show the source tweet of a retweet in place of the
                        // retweet.
                        addTweets(list, true);
                        APLogger.info("FeedTwEventsHandler", "userTimeline result = " + new
                                Gson().toJson(list, new TypeToken<List<TwitterSearchResultItem>>() {
                        }.getType()));
                    }

                    @Override
                    public void onTaskComplete(Object data) {
                        onTweetsLoaded((List<TwitterSearchResultItem>) data);
                    }

                    @Override
                    public void handleException(Exception e) {
                        // Only the fragment's loaded flag is set; lastId is unchanged, so the next
                        // load retries from the same point.
                        Log.d("FeedTwEventsHandler", "failed to load userTimeline events: " + e.getMessage());
                        // A failure marks Twitter as loaded.
                        fragment.markTwitterLoaded();

                    }
                });
        query.execute();
    }

    /**
     * Unlike the timeline loaders, the since id is passed as a string, which is null on the first
     * load. All queries are sent together as an array.
     */
    private void searchTweets(String sinceId, int twitterTweetsCount, ArrayList<String> twSearchQueries) {
        TwitterSearchQuery query = new TwitterSearchQuery(
                twitterTweetsCount,
                sinceId,
                twSearchQueries.toArray(new String[twSearchQueries.size()]),
                new AsyncTaskListener() {

                    @Override
                    public void onTaskStart() {

                    }

                    public void onTweetsLoaded(List<TwitterSearchResultItem> list) {
                        if (list != null && !list.isEmpty()) {
                            setLastId(Long.valueOf(list.get(0).getTweetId()));
                        }
                        // False keeps search results as returned, even when they carry a source
                        // tweet.
                        addTweets(list, false);
                        APLogger.info("FeedTwEventsHandler", "search result = " + new
                                Gson().toJson(list, new TypeToken<List<TwitterSearchResultItem>>() {
                        }.getType()));
                    }


                    @Override
                    public void onTaskComplete(Object data) {
                        onTweetsLoaded((List<TwitterSearchResultItem>) data);
                    }

                    @Override
                    public void handleException(Exception e) {
                        Log.d("FeedTwEventsHandler", "failed to load twitter events: " + e.getMessage());
                        fragment.markTwitterLoaded();
                    }
                });
        query.execute();
    }


    private void addTweets(List<TwitterSearchResultItem> statuses, boolean isUserTimeline) {
        ArrayList<ImageHolder> entries = new ArrayList<>();
        // A null list is treated as empty, which leads to an empty batch and markTwitterLoaded.
        for (TwitterSearchResultItem status : statuses != null ? statuses : new ArrayList<TwitterSearchResultItem>()) {
            long creationTime = (status.getCreated_at()).getTime();
            // When the source tweet replaces a timeline item, the creation time used for filtering
            // and display is still that of the outer item.
            TwitterSearchResultItem statusToEntry =
                    (null != status.getSourceTweetUser() && isUserTimeline) ?
                            status.getSourceTweetUser() : status;
            // skip tweets older than 30 minutes before the event start
            if (creationTime <= (Long.valueOf(feedMetaData.getEventsStartTime()) - 1800L) * 1000L) {
                continue;
            }
            ImageHolder holder = new ImageHolder("");
            holder.setExtension("feed_entry_type", "FEED_TYPE_TWEET");
            // The id, name, picture and text come from the chosen item, which is the source tweet
            // for swapped retweets.
            holder.setExtension("feed_entry_id", statusToEntry.getTweetId());
            holder.setExtension("ACTOR_NAME", statusToEntry.getUser_name());
            holder.setUrl(statusToEntry.getProfile_image_url());
            holder.setExtension("MESSAGE", statusToEntry.getText());

            holder.setExtension("retweet_count", statusToEntry.getRetweetCounter());
            holder.setExtension("USER_RETWEET", statusToEntry.isRetweetedByuser() + "");
            // Only the first media entity is used, with its MEDIUM size for the width and height.
            if (statusToEntry.getMediaEntities() != null && statusToEntry.getMediaEntities().length > 0) {
                holder.setExtension("FEED_ENTRY_IMAGE_THUMB_WIDTH", statusToEntry.getMediaEntities()[0].getSizes().
                        get(MediaEntity.Size.MEDIUM).getWidth() + "");
                holder.setExtension("FEED_ENTRY_IMAGE_THUMB_HEIGHT", statusToEntry.getMediaEntities()[0].getSizes().
                        get(MediaEntity.Size.MEDIUM).getHeight() + "");
                holder.setExtension("FEED_ENTRY_IMAGE_THUMB", statusToEntry.getMediaEntities()[0].getMediaURL());
                holder.setExtension("MEDIA_SRC", statusToEntry.getMediaEntities()[0].getDisplayURL());
            }
            if (statusToEntry.getUrlEntities() != null && statusToEntry.getUrlEntities().length > 0) {
                // Only the first URL entity is kept.
                holder.setExtension("URL", statusToEntry.getUrlEntities()[0].getURL());
            }

            // The creation time is stored in milliseconds, as returned by Date.getTime.
            holder.setExtension("CREATION_TIME", String.valueOf(creationTime));
            entries.add(holder);
        }
        onEntriesLoaded(entries, null);
    }

    /**
     * Works like loadListTimeline, but queries the timeline of the account named by the first list
     * entry.
     */
    private void loadUserTimeline(String sinceId, int twitterTweetsCount, String string) {
        long tweetId = -1;
        long maxId = -1;
        if (!StringUtil.isEmpty(sinceId)) {
            tweetId = Long.valueOf(sinceId);
        }
        TwitterUserTimelineQuery query = new TwitterUserTimelineQuery(
                string,
                twitterTweetsCount,
                tweetId,
                maxId,
                new AsyncTaskListener() {

                    @Override
                    public void onTaskStart() {

                    }

                    public void onTweetsLoaded(List<TwitterSearchResultItem> list) {
                        if (list != null && !list.isEmpty()) {
                            setLastId(Long.valueOf(list.get(0).getTweetId()));
                        }
                        addTweets(list, true);
                        APLogger.info("FeedTwEventsHandler", "userTimeline result = " + new
                                Gson().toJson(list, new TypeToken<List<TwitterSearchResultItem>>() {
                        }.getType()));
                    }

                    @Override
                    public void onTaskComplete(Object data) {
                        onTweetsLoaded((List<TwitterSearchResultItem>) data);
                    }

                    @Override
                    public void handleException(Exception e) {
                        Log.d("FeedTwEventsHandler", "failed to load userTimeline events: " + e.getMessage());
                        fragment.markTwitterLoaded();

                    }

                });
        query.execute();
    }

    private void loadTweets() {
        String sinceId = null;
        // if this isn't the first time we fetch
        if (getLastId() != -1) {
            // lastId holds a tweet id here, not a time.
            sinceId = String.valueOf(getLastId());
        }
        int twitterTweetsCount = feedMetaData.getPollPolicy().getTwitterTweetsCount();
        // A non-empty pull list takes precedence over the hashtags. The lists and username modes
        // use only its first element, while hashtag search sends every query.
        ArrayList<String> twSearchQueries = usePullQuery(feedMetaData) ? feedMetaData.getTwitterPullList() : feedMetaData.getTwitterHashtags();
        // A missing pull type falls back to hashtag search.
        APEpisode.TwitterPullType pullType = feedMetaData.getTwitterPullType() != null ?
                feedMetaData.getTwitterPullType() : APEpisode.TwitterPullType.hashtags;
        switch (pullType) {
            case lists:
                APLogger.debug("FeedTwEventsHandler", "Twitter - Load timlines list.");
                loadListTimeline(sinceId, twitterTweetsCount, twSearchQueries.get(0));
                break;
            case username:
                APLogger.debug("FeedTwEventsHandler", "Twitter - Load user name timline.");
                loadUserTimeline(sinceId, twitterTweetsCount, twSearchQueries.get(0));
                break;
            case hashtags:
                APLogger.debug("FeedTwEventsHandler", "Twitter - Load hssh tags.");
                searchTweets(sinceId, twitterTweetsCount, twSearchQueries);
                break;
        }

    }

    public static boolean usePullQuery(FeedMetaData epData) {
        // False for a null or empty pull list.
        return (epData.getTwitterPullList() != null && epData.getTwitterPullList().size() > 0);
    }


    @Override
    protected void onEntriesLoaded(List<ImageHolder> entries, FBFeed fbFeed) {
        if (!entries.isEmpty()) {
            fragment.onTwitterLoaded(entries);
        } else {
            fragment.markTwitterLoaded();
        }
    }

    public void load() {
        loadTweets();
    }
}
