package com.calletro.util.facebook.permissions;

public class FeedFBPermissions extends APFBPermissions {

    private static final FeedFBPermissions instance = new FeedFBPermissions();

    private FeedFBPermissions() {
        super("public_profile", "publish_actions");
    }

    public static FeedFBPermissions getInstance() {
        return instance;
    }
}
