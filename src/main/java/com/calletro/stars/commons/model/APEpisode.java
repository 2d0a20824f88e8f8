package com.calletro.stars.commons.model;

import com.calletro.model.APLink;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The live episode a feed follows, with the social sources it pulls from.
 */
public class APEpisode implements Serializable {

    public enum TwitterPullType {lists, username, hashtags}

    private String id;
    private String name;
    private ArrayList<String> hashtags;
    private ArrayList<String> facebook_hashtags;
    private ArrayList<String> twitter_pull_query;
    private APLink external_link;
    private String facebook_page;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getHashtags() {
        return hashtags;
    }

    public void setHashtags(ArrayList<String> hashtags) {
        this.hashtags = hashtags;
    }

    public void setFacebook_hashtags(ArrayList<String> facebook_hashtags) {
        this.facebook_hashtags = facebook_hashtags;
    }

    public void setTwitter_pull_query(ArrayList<String> twitter_pull_query) {
        this.twitter_pull_query = twitter_pull_query;
    }

    public APLink getExternal_link() {
        return external_link;
    }

    public void setExternal_link(APLink external_link) {
        this.external_link = external_link;
    }

    public void setFacebook_page(String facebook_page) {
        this.facebook_page = facebook_page;
    }
}
