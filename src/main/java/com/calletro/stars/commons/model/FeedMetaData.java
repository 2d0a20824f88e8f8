package com.calletro.stars.commons.model;

import com.calletro.model.APLink;

import java.util.ArrayList;

/**
 * What a combined feed screen shows: its timeline and episode, the social sources it pulls and how
 * often each is polled. Event times are epoch seconds.
 */
public class FeedMetaData {

    public static class PollPolicy {
        private long events_rate_in_millisecond;
        private long facebook_posts_rate_in_millisecond;
        private long twitter_tweets_rate_in_millisecond;
        private int facebook_posts_count;
        private int twitter_tweets_count;
        private int instagram_posts_count;

        public long getEventsRateInMillisecond() {
            return events_rate_in_millisecond;
        }

        public long getFacebookPostsRateInMillisecond() {
            return facebook_posts_rate_in_millisecond;
        }

        public long getTwitterTweetsRateInMillisecond() {
            return twitter_tweets_rate_in_millisecond;
        }

        public int getFacebookPostsCount() {
            return facebook_posts_count;
        }

        public int getTwitterTweetsCount() {
            return twitter_tweets_count;
        }

        public int getInstagramPostsCount() {
            return instagram_posts_count;
        }
    }

    private String timeline_id;
    private String episode_id;
    private String name;
    private String events_start_time;
    private ArrayList<String> twitter_hashtags;
    private ArrayList<String> twitter_pull_list;
    private APEpisode.TwitterPullType twitter_pull_type;
    private ArrayList<String> facebook_hashtags;
    private String facebook_page_id;
    private APLink external_link;
    private String welcome_message;
    private String welcome_image;
    private int image_width;
    private int image_height;
    private boolean audio_synced;
    private String end_message;
    private PollPolicy poll_policy;
    private boolean challenge_mode;

    public String getTimelineId() {
        return timeline_id;
    }

    public String getEpisodeId() {
        return episode_id;
    }

    public String getName() {
        return name;
    }

    public String getEventsStartTime() {
        return events_start_time;
    }

    public ArrayList<String> getTwitterHashtags() {
        return twitter_hashtags;
    }

    public ArrayList<String> getTwitterPullList() {
        return twitter_pull_list;
    }

    public APEpisode.TwitterPullType getTwitterPullType() {
        return twitter_pull_type;
    }

    public ArrayList<String> getFacebookHashtags() {
        return facebook_hashtags;
    }

    public String getFacebookPageId() {
        return facebook_page_id;
    }

    public APLink getExternalLink() {
        return external_link;
    }

    public String getWelcomeMessage() {
        return welcome_message;
    }

    public String getWelcomeImage() {
        return welcome_image;
    }

    public int getImageWidth() {
        return image_width;
    }

    public int getImageHeight() {
        return image_height;
    }

    public boolean isAudioSynced() {
        return audio_synced;
    }

    public String getEndMessage() {
        return end_message;
    }

    public PollPolicy getPollPolicy() {
        return poll_policy;
    }

    public boolean isChallengeMode() {
        return challenge_mode;
    }
}
