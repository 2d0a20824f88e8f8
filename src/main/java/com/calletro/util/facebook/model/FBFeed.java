package com.calletro.util.facebook.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's posts as read from Facebook.
 */
public class FBFeed extends FBModel {

    private final List<FBPost> posts;

    public FBFeed(List<FBPost> posts) {
        this.posts = posts == null ? new ArrayList<FBPost>() : posts;
    }

    public List<FBPost> getPosts() {
        return posts;
    }
}
