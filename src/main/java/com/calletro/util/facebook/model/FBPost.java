package com.calletro.util.facebook.model;

import java.util.List;

public class FBPost extends FBModel {

    private String id;
    private List<FBModel> comments;
    private FBModel likes;
    private int likeNumber;
    private boolean userLike;

    public FBPost(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public List<FBModel> getComments() {
        return comments;
    }

    public void setComments(List<FBModel> comments) {
        this.comments = comments;
    }

    public FBModel getFBModelLikes() {
        return likes;
    }

    public int getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(int likeNumber) {
        this.likeNumber = likeNumber;
        this.likes = likeNumber > 0 ? new FBModel() : null;
    }

    public boolean isUserLike() {
        return userLike;
    }

    public void setIsUserLike(boolean userLike) {
        this.userLike = userLike;
    }
}
