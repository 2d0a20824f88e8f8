package com.calletro.stars.commons.utils;

import com.calletro.stars.commons.model.APFeed;
import com.calletro.stars.commons.model.APStarsBanner;
import com.calletro.stars.commons.model.APTimeline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the Stars timelines and each timeline's loaded feeds for the running app.
 */
public class FeedUtil {

    private static final Map<String, List<APFeed>> feedsByTimeline = new HashMap<>();
    private static ArrayList<APTimeline> timelines = new ArrayList<>();

    public static List<APFeed> getFeedsData(String timelineId) {
        List<APFeed> feeds = feedsByTimeline.get(timelineId);
        return feeds == null ? new ArrayList<APFeed>() : new ArrayList<>(feeds);
    }

    public static List<APFeed> getNoPublicFeedsData(String timelineId) {
        List<APFeed> result = new ArrayList<>();
        for (APFeed feed : getFeedsData(timelineId)) {
            if (!feed.isPublic() && !feed.isNarrator()) {
                result.add(feed);
            }
        }
        return result;
    }

    public static void setFeedsData(String timelineId, List<APFeed> feeds) {
        feedsByTimeline.put(timelineId, feeds);
    }

    public static APFeed getFeedById(String feedId) {
        for (List<APFeed> feeds : feedsByTimeline.values()) {
            for (APFeed feed : feeds) {
                if (feed.getId() != null && feed.getId().equals(feedId)) {
                    return feed;
                }
            }
        }
        return null;
    }

    public static ArrayList<APTimeline> getTimelinesData() {
        return timelines;
    }

    public static void setTimelines(ArrayList<APTimeline> loaded) {
        timelines = loaded == null ? new ArrayList<APTimeline>() : loaded;
    }

    public static APTimeline getCrossmatesFirstTimeLine() {
        return timelines.isEmpty() ? null : timelines.get(0);
    }

    public static APTimeline getTimeline(String timelineId) {
        for (APTimeline timeline : timelines) {
            if (timeline.getId().equals(timelineId)) {
                return timeline;
            }
        }
        return null;
    }

    public static boolean isInlineBannerEnabled(String timelineId) {
        return getInlineBanner(timelineId) != null;
    }

    public static APStarsBanner getInlineBanner(String timelineId) {
        APTimeline timeline = getTimeline(timelineId);
        return timeline == null ? null : timeline.getInline_banner();
    }

    /**
     * The Stars server keys its zones by timeline id.
     */
    public static String getTimezoneId(String timelineId) {
        return timelineId == null ? "" : timelineId;
    }
}
