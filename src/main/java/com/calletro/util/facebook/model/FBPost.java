package com.calletro.util.facebook.model;

public class FBPost extends FBModel {

    private String id;

    public FBPost(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
