package com.calletro.feed.analytics;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.stars.commons.model.APFeedEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events of the combined feed.
 */
public class FeedAnalytics {

    private static Map<String, String> params(String timelineId) {
        Map<String, String> params = new HashMap<>();
        params.put("timeline_id", timelineId);
        return params;
    }

    public static void sendTakeoverAnalytics(String timelineId, APFeedEntry entry) {
        Map<String, String> params = params(timelineId);
        params.put("entry_id", entry.getId());
        params.put("entry_type", String.valueOf(entry.getType()));
        AnalyticsAgentUtil.logEvent("Feed Takeover", params);
    }

    public static void sendConnectToSocialNetworksAnalytics(String timelineId, String network, String source, boolean success) {
        Map<String, String> params = params(timelineId);
        params.put("network", network);
        params.put("source", source);
        params.put("success", String.valueOf(success));
        AnalyticsAgentUtil.logEvent("Feed Connect To Social Network", params);
    }

    public static void sendRetweetAnalytics(String timelineId, String tweetId, String message, String hashtags) {
        Map<String, String> params = params(timelineId);
        params.put("tweet_id", tweetId);
        params.put("message", message);
        params.put("hashtags", hashtags);
        AnalyticsAgentUtil.logEvent("Feed Retweet", params);
    }

    public static void sendLikePostAnalytics(String timelineId, String postId, String message) {
        Map<String, String> params = params(timelineId);
        params.put("post_id", postId);
        params.put("message", message);
        AnalyticsAgentUtil.logEvent("Feed Like Post", params);
    }
}
