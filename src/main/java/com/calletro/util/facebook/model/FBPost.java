package com.calletro.util.facebook.model;

public class FBPost extends FBModel {

    private String id;
    private java.util.List<FBModel> comments;
    private FBModel likes;
    private int likeNumber;
    private boolean userLike;

    public FBPost(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public java.util.List<FBModel> getComments() {
        return comments;
    }

    public void setComments(java.util.List<FBModel> comments) {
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
