package com.calletro.util.facebook.permissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Facebook permissions one part of the app needs from the user's token.
 */
public abstract class APFBPermissions {

    private final List<String> permissions;

    protected APFBPermissions(String... permissions) {
        this.permissions = new ArrayList<String>(Arrays.asList(permissions));
    }

    public List<String> getAllPermissions() {
        return permissions;
    }
}
