package com.calletro.util.facebook.permissions;

public class BasicFBPermissions extends APFBPermissions {

    private static final BasicFBPermissions instance = new BasicFBPermissions();

    private BasicFBPermissions() {
        super("public_profile");
    }

    public static BasicFBPermissions getInstance() {
        return instance;
    }
}
