package com.calletro.util.facebook.model;

public class FBProfilePic extends FBModel {

    private String url;

    public FBProfilePic(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
