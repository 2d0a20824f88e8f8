/*
 * Loads entries of the Stars timeline in two stages and hands each built batch to the combined
 * feed fragment. The first load() fetches the available feeds, caches them by id in feedsById and
 * keeps the ids of public ones. That fetch is chained straight into LatestEntriesListLoader, and
 * later calls to load() reuse the cache and query entries only. buildEntries turns supported
 * entries into ImageHolders, puts a one-time welcome entry first and sets widget-question entries
 * aside. loadInlineQuestions then fetches questions for those widgets and attaches them. It sends
 * the regular entries plus the matched widgets to onStarsLoaded. Here lastId holds a time in
 * milliseconds.
 */
package com.calletro.feed.handlers;

import android.content.Context;
import android.util.Log;

import com.calletro.achievement.commons.AchievementCenterInterface;
import com.calletro.feed.combined.CombinedFeedFragment;
import com.calletro.feed.util.CombinedFeedUtil;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.stars.commons.loader.AvailableFeedsLoader;
import com.calletro.stars.commons.loader.InlineQuestionsLoadingTask;
import com.calletro.stars.commons.loader.LatestEntriesListLoader;
import com.calletro.stars.commons.model.APFeed;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.stars.commons.model.APInlineQuestion;
import com.calletro.stars.commons.model.EntryIdToQuestion;
import com.calletro.stars.commons.model.FeedMetaData;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBFeed;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StarsFeedHandler extends BaseFeedHandler {

    /**
     * True until load() starts the feed fetch. The feed loader's failure handler sets it back to
     * true.
     */
    private boolean initialLoad = true;
    /**
     * Cleared by the first buildEntries, so the welcome entry is offered only once per handler,
     * even if it was not added.
     */
    private boolean welcomePending = true;
    /**
     * Passed unchanged to both AvailableFeedsLoader and LatestEntriesListLoader.
     */
    private boolean useCache = false;
    /**
     * Replaced with a fresh list by each buildEntries. The pending inline-question callback keeps
     * its own reference, so a later build does not change what that callback sends.
     */
    protected ArrayList<ImageHolder> entries = new ArrayList<>();
    /**
     * Ids of public feeds only. They are the feed ids the entry loader is asked about.
     */
    ArrayList<String> publicFeedIds = new ArrayList<>();
    /**
     * Every fetched feed, public or not, by id. It is used to look up actor names and images.
     * Entries are only added or overwritten here, never removed.
     */
    final HashMap<String, APFeed> feedsById = new HashMap<>();


    public StarsFeedHandler(Context context, CombinedFeedFragment fragment, FeedMetaData metaData, boolean useCache) {
        super(context, fragment, metaData);
        String streamStartTime = metaData.getEventsStartTime();
        this.useCache = useCache;
        // The start time comes in seconds as a string and is converted to milliseconds; for
        // example, "5000" gives 5,000,000. Without a start time, the current time is used. The
        // value is the starting point for the first LatestEntriesListLoader query.
        setLastId(streamStartTime != null ? (Long.valueOf(metaData.getEventsStartTime())) * 1000L : System.currentTimeMillis());
    }

    private void loadInlineQuestions(final ArrayList<ImageHolder> entries) {
        // The parameter holds only the widget entries, while this.entries holds the regular
        // entries of the same build. Capturing the field now ties the callback to this batch.
        final ArrayList<ImageHolder> batch = this.entries;
        if (!entries.isEmpty()) {
            new InlineQuestionsLoadingTask(new AsyncTaskListener() {
                @Override
                public void onTaskStart() {
                }

                @Override
                public void onTaskComplete(Object data) {
                    onQuestionsFetched((List<APInlineQuestion>) data);
                }

                public void onQuestionsFetched(List<APInlineQuestion> inlineQuestions) {
                    // Only widgets that matched a question are appended, after the regular
                    // entries of their own batch.
                    batch.addAll(attachInlineQuestions(entries, inlineQuestions));
                    onEntriesLoaded(batch, null);
                }

                // On failure the regular entries are still delivered, without any widgets.
                @Override
                public void handleException(Exception e) {
                    onEntriesLoaded(batch, null);
                }
            }).execute(createEntryIdToQuestionArray(entries));
        } else {
            // With no widgets, the regular entries are delivered directly, without an async step.
            onEntriesLoaded(this.entries, null);
        }
    }

    /**
     * Synchronized, so two loader callbacks cannot replace and fill this.entries at the same time.
     */
    private synchronized void buildEntries(ArrayList<APFeedEntry> feedEntries,
                                           HashMap<String, APFeed> feedsLookupMap) {
        this.entries = new ArrayList<>();
        // List that holds all inline widget questions only
        ArrayList<ImageHolder> widgets = new ArrayList<>();

        if (this.welcomePending) {
            // The welcome entry, when built, is the first element of the batch.
            this.entries = this.addWelcomeEntry(this.entries);
            this.welcomePending = false;
        }

        for (APFeedEntry feedEntry : feedEntries) {

            // Entries with no type, or a type the feed does not support, produce no holder.
            if (feedEntry.getType() == null || !APFeedEntry.isFeedSupportsType(feedEntry.getType().toString())) {
                continue;
            }

            ImageHolder holder = new ImageHolder("");
            holder.setExtension("feed_entry_type", feedEntry.getType().toString());
            holder.setExtension("feed_entry_id", feedEntry.getId());
            holder.setExtension("feed_id", feedEntry.getFeed_id());
            // Actor name, actor image and holder URL all come from the feed of the first id in
            // getFeed_ids. That feed must be present in feedsLookupMap.
            holder.setExtension("ACTOR_NAME", feedsLookupMap.get(feedEntry.getFeed_ids().get(0)).getName());
            holder.setExtension("ACTOR_IMAGE_URL", feedsLookupMap.get(feedEntry.getFeed_ids().get(0)).getImage().getDefault_image());
            holder.setUrl(feedsLookupMap.get(feedEntry.getFeed_ids().get(0)).getImage().getThumb());
            holder.setExtension("MESSAGE", feedEntry.getText());
            // The entry timestamp is in seconds; for example, 1234 becomes "1234000".
            holder.setExtension("CREATION_TIME", String.valueOf(feedEntry.getTimestamp() * 1000L));
            if (feedEntry.getVideo() != null) {
                holder.setExtension("FEED_ENTRY_VIDEO", feedEntry.getVideo());
            }
            if (feedEntry.getAudio() != null) {
                holder.setExtension("FEED_ENTRY_AUDIO", feedEntry.getAudio());
            }
            if (feedEntry.getImage() != null) {
                holder.setExtension("FEED_ENTRY_IMAGE_THUMB", feedEntry.getImage().getThumb());
                holder.setExtension("FEED_ENTRY_IMAGE", feedEntry.getImage().getDefault_image());
                holder.setExtension("FEED_ENTRY_IMAGE_THUMB_WIDTH", feedEntry.getImageWidth() + "");
                holder.setExtension("FEED_ENTRY_IMAGE_THUMB_HEIGHT", feedEntry.getImageHeight() + "");
            }
            // Set even when the question is null, unlike the optional media fields above.
            holder.setExtension("FEED_ENTRY_QUESTION", feedEntry.getQuestion());
            if (feedEntry.getPromotion_link() != null) {
                holder.setExtension("FEED_ENTRY_PROMOTION_LINK", feedEntry.getPromotion_link().getUrl());
                holder.setExtension("FEED_ENTRY_PROMOTION_LINK_LABEL", feedEntry.getPromotion_link().getLabel());
            }
            if (feedEntry.getLink() != null) {
                holder.setExtension("FEED_ENTRY_LINK", feedEntry.getLink().getUrl());
                holder.setExtension("FEED_ENTRY_LINK_IS_FULLSCREEN", String.valueOf(feedEntry.getLink().isFull_screen()));
                holder.setExtension("FEED_ENTRY_LINK_ORIENTATION", String.valueOf(feedEntry.getLink().getOrientation()));
                holder.setExtension("FEED_ENTRY_LINK_IS_TAKEOVER", String.valueOf(feedEntry.getLink().isTakeOver()));
                holder.setExtension("FEED_ENTRY_LINK_DURATION", String.valueOf(feedEntry.getLink().getDuration()));
                holder.setExtension("FEED_ENTRY_LINK_IS_TRANSPARENT", String.valueOf(feedEntry.getLink().isTransperentBG()));
            }

            if (feedEntry.getWidgets_question() != null) {
                holder.setExtension("FEED_WIDGET_QUESTION_URL", feedEntry.getWidgets_question().getUrl());
                holder.setExtension("FEED_WIDGET_QUESTION_TEMPLATE", feedEntry.getTemplate().toString());
                String endTimeStr = feedEntry.getWidgets_question().getEnds_at(); //comes in seconds
                holder.setExtension("FEED_WIDGET_QUESTION_ENDS_AT", endTimeStr);
                if (endTimeStr != null) {
                    long endTimeSec = Long.valueOf(endTimeStr);
                    long currentTimeSec = System.currentTimeMillis() / 1000L;
                    // Both durations are in seconds. For example, ends_at 10000, now 9400 and
                    // entry timestamp 9000 give 600 seconds left and a total of 1000. The time
                    // left turns negative once the question has ended.
                    String durationLeftInSec = String.valueOf(endTimeSec - currentTimeSec);
                    holder.setExtension("FEED_WIDGET_QUESTION_DURATION_LEFT_IN_SEC", durationLeftInSec);
                    holder.setExtension("FEED_WIDGET_TOTAL_DURATION", String.valueOf(endTimeSec - feedEntry.getTimestamp()));
                }
                holder.setExtension("FEED_WIDGET_QUESTION_IS_TAKEOVER", feedEntry.getWidgets_question().getIs_take_over());
            }
            // Add inline question only to widget list
            if (feedEntry.getType() == APFeedEntry.EntryType.widgets_question) {
                // A widget reaches the fragment only if loadInlineQuestions finds a question for
                // its entry id.
                widgets.add(holder);
            } else {
                this.entries.add(holder);
            }
        }
        loadInlineQuestions(widgets);
    }

    private void loadFeedEntries(final List<String> feedIds, final HashMap<String, APFeed> feedsLookupMap) {
        if (feedMetaData != null) {
            // The query covers the listed feed ids and starts from the current lastId.
            LatestEntriesListLoader loader = new LatestEntriesListLoader(feedMetaData.getTimelineId(), feedIds, getLastId(), new AsyncTaskListener() {
                @Override
                public void onTaskStart() {
                }

                @Override
                public void onTaskComplete(Object data) {
                    onEntriesFetched((List<APFeedEntry>) data);
                }

                public void onEntriesFetched(List<APFeedEntry> entriesList) {
                    if (entriesList != null && !entriesList.isEmpty()) {
                        // The first entry's timestamp, converted to milliseconds, becomes lastId
                        // for the next query. A null or empty result keeps the old value.
                        setLastId(entriesList.get(0).getTimestamp() * 1000L);
                    }
                    // A null result is treated as an empty list, so a first build can still
                    // produce the welcome entry.
                    buildEntries(entriesList != null ? (ArrayList<APFeedEntry>) entriesList : new ArrayList<APFeedEntry>(), feedsLookupMap);
                }

                @Override
                public void handleException(Exception e) {
                    // A failed entry fetch is only logged: no batch is sent and initialLoad is
                    // left as it is.
                    Log.d("FeedStarsEventsHandler", "failed to load feedEntries: " + e.getMessage());
                }
            }, this.useCache);

            loader.doQuery();
        }

    }

    private ArrayList<ImageHolder> addWelcomeEntry(
            ArrayList<ImageHolder> entries) {
        ImageHolder holder = new ImageHolder("");

        // A welcome entry is built only if the message or the image is non-empty. Otherwise the
        // list comes back unchanged.
        if (!StringUtil.isEmpty(feedMetaData.getWelcomeMessage())
                || !StringUtil.isEmpty(feedMetaData.getWelcomeImage())) {
            holder.setExtension("MESSAGE", feedMetaData.getWelcomeMessage());
            holder.setExtension("feed_entry_type", APFeedEntry.EntryType.welcome.toString());
            // Placed 30 minutes before the event start (or before now, when there is no start
            // time), in milliseconds. For example, a start of 5000 s gives (5000 − 1800) × 1000 = 3,200,000.
            String startTime = feedMetaData.getEventsStartTime();
            long startSec = startTime != null ? Long.valueOf(startTime) : System.currentTimeMillis() / 1000L;
            holder.setExtension("CREATION_TIME", String.valueOf((startSec - 1800L) * 1000L));
            if (feedMetaData.getWelcomeImage() != null) {
                holder.setExtension("FEED_ENTRY_IMAGE_THUMB", feedMetaData.getWelcomeImage());
                holder.setExtension("FEED_ENTRY_IMAGE", feedMetaData.getWelcomeImage());
                holder.setExtension("FEED_ENTRY_IMAGE_THUMB_WIDTH", feedMetaData.getImageWidth() + "");
                holder.setExtension("FEED_ENTRY_IMAGE_THUMB_HEIGHT", feedMetaData.getImageHeight() + "");
            }
            entries.add(holder);
        }
        return entries;
    }

    private void loadAvailableFeeds() {
        AvailableFeedsLoader loader = new AvailableFeedsLoader(
                this.feedMetaData != null ? feedMetaData.getTimelineId() : "", new AsyncTaskListener() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(Object data) {
                onFeedsFetched((List<APFeed>) data);
            }

            public void onFeedsFetched(List<APFeed> feedsList) {
                // The public id list is rebuilt on each feed fetch, while feedsById keeps earlier
                // feeds.
                publicFeedIds = new ArrayList<String>();
                for (APFeed apFeed : feedsList) {
                    feedsById.put(apFeed.getId(), apFeed);
                    if (apFeed.isPublic()) {
                        publicFeedIds.add(apFeed.getId());
                    }
                }
                // The entry fetch starts as soon as the feeds arrive, using the freshly filled
                // list and map.
                loadFeedEntries(publicFeedIds, feedsById);
            }

            @Override
            public void handleException(Exception e) {
                Log.d("FeedStarsEventsHandler", "failed to load stars events " + e.getMessage());
                StarsFeedHandler.this.initialLoad = true;
            }
        }, this.useCache);
        loader.doQuery();
    }

    /**
     * One pair per holder, in list order, pairing the feed_entry_id with the
     * FEED_WIDGET_QUESTION_URL. An empty list gives an empty array.
     */
    public static EntryIdToQuestion[] createEntryIdToQuestionArray(ArrayList<ImageHolder> entriesList) {
        EntryIdToQuestion[] entryIdToQuestionsArray = new EntryIdToQuestion[entriesList.size()];
        int i = 0;
        for (ImageHolder holder : entriesList) {
            entryIdToQuestionsArray[i++] = new EntryIdToQuestion(holder.getExtension("feed_entry_id"), holder.getExtension("FEED_WIDGET_QUESTION_URL"));
        }
        return entryIdToQuestionsArray;
    }

    /**
     * For each holder, the first question whose entry id equals its feed_entry_id is attached and
     * the holder is kept. Holders with no match are dropped. For example, three widgets and
     * questions for two of them return two holders.
     */
    public ArrayList<ImageHolder> attachInlineQuestions(ArrayList<ImageHolder> entriesList, List<APInlineQuestion> inlineQuestions) {
        ArrayList<ImageHolder> attachedList = new ArrayList<>();
        for (ImageHolder holder : entriesList) {
            for (APInlineQuestion question : inlineQuestions) {
                if (question.getEntryId().equals(holder.getExtension("feed_entry_id"))) {
                    holder.setExtension("INLINE_QUESTION_ID", question.getId());
                    holder.setExtension("INLINE_QUESTION_TEXT", question.getText());
                    // Answers are stored as a Gson JSON string. The maximum score is looked up
                    // from the timeline's arn for each match.
                    holder.setExtension("INLINE_QUESTION_ANSWERS", new Gson().toJson(question.getAnswers()));
                    holder.setExtension("IS_POLL", String.valueOf(CombinedFeedUtil.isPoll(question)));
                    holder.setExtension("FEED_WIDGET_QUESTION_MAX_SCORE", AchievementCenterInterface.getAnswerCorrectDefaultScore(FeedUtil.getTimeline(feedMetaData.getTimelineId()).getArn()));
                    attachedList.add(holder);
                    break;
                }
            }
        }

        return attachedList;
    }

    @Override
    protected void onEntriesLoaded(List<ImageHolder> entries, FBFeed fbFeed) {
        // Each batch is sent as its own list. An empty batch sends nothing to the fragment.
        if (!entries.isEmpty()) {
            // An empty batch gives no signal to the fragment, unlike the Instagram and Twitter
            // handlers.
            fragment.onStarsLoaded(entries);
        }
    }

    public void load() {
        if (this.initialLoad) {    //initially, load available feeds
            this.initialLoad = false;
            loadAvailableFeeds();
        } else {
            // If the feed fetch failed, the next load fetches the available feeds again.
            ArrayList<String> feedIds = this.publicFeedIds;
            HashMap<String, APFeed> feedsLookupMap = this.feedsById;
            loadFeedEntries(feedIds, feedsLookupMap);
        }
    }
}
