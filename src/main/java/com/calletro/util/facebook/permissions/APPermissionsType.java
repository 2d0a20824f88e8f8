package com.calletro.util.facebook.permissions;

public enum APPermissionsType {
    Basic, Crossmates, Feed, Player;

    public APFBPermissions getPermissions() {
        switch (this) {
            case Crossmates:
                return CrossMatesFBPermissions.getInstance();
            case Feed:
                return FeedFBPermissions.getInstance();
            case Player:
                return PlayerFBPermissions.getInstance();
            default:
                return BasicFBPermissions.getInstance();
        }
    }
}
