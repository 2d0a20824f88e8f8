package com.calletro.util.twitter.model;

import java.util.Date;

import twitter4j.MediaEntity;
import twitter4j.Status;
import twitter4j.URLEntity;

/**
 * A tweet as the feed shows it; a retweet also carries the tweet it repeats.
 */
public class TwitterSearchResultItem {

    private final String tweetId;
    private final Date created_at;
    private final String user_name;
    private final String profile_image_url;
    private final String text;
    private final int retweetCount;
    private final boolean retweetedByUser;
    private final transient MediaEntity[] mediaEntities;
    private final transient URLEntity[] urlEntities;
    private final TwitterSearchResultItem sourceTweetUser;

    public TwitterSearchResultItem(Status status) {
        tweetId = String.valueOf(status.getId());
        created_at = status.getCreatedAt();
        user_name = status.getUser() == null ? null : status.getUser().getName();
        profile_image_url = status.getUser() == null ? null : status.getUser().getProfileImageURL();
        text = status.getText();
        retweetCount = status.getRetweetCount();
        retweetedByUser = status.isRetweetedByMe();
        mediaEntities = status.getMediaEntities();
        urlEntities = status.getURLEntities();
        sourceTweetUser = status.getRetweetedStatus() == null ? null : new TwitterSearchResultItem(status.getRetweetedStatus());
    }

    public String getTweetId() {
        return tweetId;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public TwitterSearchResultItem getSourceTweetUser() {
        return sourceTweetUser;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public String getText() {
        return text;
    }

    public String getRetweetCounter() {
        return String.valueOf(retweetCount);
    }

    public boolean isRetweetedByuser() {
        return retweetedByUser;
    }

    public MediaEntity[] getMediaEntities() {
        return mediaEntities;
    }

    public URLEntity[] getUrlEntities() {
        return urlEntities;
    }
}
