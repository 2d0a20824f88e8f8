package com.calletro.stars.commons.utils;

import com.calletro.util.PreferenceUtil;

/**
 * Feed state kept across app starts: chosen feeds, answered questions, when the user joined a feed,
 * the welcome message and the last update times.
 */
public class FeedPersistentUtil {

    private static final String SELECTED_FEED = "stars_selected_feed_";
    private static final String ANSWER = "stars_answer_";
    private static final String REGISTERED = "stars_feed_registered_";
    private static final String LAST_UPDATE = "stars_last_update_";
    private static final String WELCOME = "stars_show_welcome";

    private static PreferenceUtil prefs() {
        return PreferenceUtil.getInstance();
    }

    public static String getSelectedFeedId(String timelineId) {
        return prefs().getStringPref(SELECTED_FEED + timelineId, null);
    }

    public static void setSelectedFeedId(String timelineId, String feedId) {
        prefs().setStringPref(SELECTED_FEED + timelineId, feedId);
    }

    public static String getAnswerQuestionAnswered(String episodeId, String entryId) {
        return prefs().getStringPref(ANSWER + episodeId + "_" + entryId, null);
    }

    public static void setAnswerQuestionAnswered(String episodeId, String entryId, String answerId) {
        prefs().setStringPref(ANSWER + episodeId + "_" + entryId, answerId);
    }

    /** When (seconds) the user joined the feed, or null. */
    public static String getFeedRegisterdTime(String feedId) {
        return prefs().getStringPref(REGISTERED + feedId, null);
    }

    public static void setFeedRegisterdTime(String feedId, long seconds) {
        prefs().setStringPref(REGISTERED + feedId, String.valueOf(seconds));
    }

    /** The earliest join time (seconds) of the feeds (ids joined by ","); 0 when none is known. */
    public static long getFeedFirstRegisterdTime(String feedIds) {
        long first = Long.MAX_VALUE;
        for (String id : feedIds.split(",")) {
            String time = getFeedRegisterdTime(id);
            if (time != null) first = Math.min(first, Long.parseLong(time));
        }
        return first == Long.MAX_VALUE ? 0 : first;
    }

    public static void setLastUpdateTime(String key, long time) {
        prefs().setStringPref(LAST_UPDATE + key, String.valueOf(time));
    }

    public static boolean isWelcomeMessageActive() {
        return Boolean.parseBoolean(prefs().getStringPref(WELCOME, "true"));
    }

    public static void setShowWelcomeMessage(boolean show) {
        prefs().setStringPref(WELCOME, String.valueOf(show));
    }
}
