package com.calletro.util.facebook.permissions;

public class CrossMatesFBPermissions extends APFBPermissions {

    private static final CrossMatesFBPermissions instance = new CrossMatesFBPermissions();

    private CrossMatesFBPermissions() {
        super("public_profile", "user_friends");
    }

    public static CrossMatesFBPermissions getInstance() {
        return instance;
    }
}
