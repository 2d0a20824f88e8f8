package com.calletro.util.facebook.permissions;

public class PlayerFBPermissions extends APFBPermissions {

    private static final PlayerFBPermissions instance = new PlayerFBPermissions();

    private PlayerFBPermissions() {
        super("public_profile", "publish_actions");
    }

    public static PlayerFBPermissions getInstance() {
        return instance;
    }
}
