package com.calletro.util.facebook.share.model;

import android.os.Bundle;

import com.calletro.util.facebook.model.FBModel;

/**
 * A link post for the user's feed: its name, description, link and picture.
 */
public class FBShare extends FBModel {

    private String name;
    private String description;
    private String link;
    private String picture;

    public FBShare(String name, String description, String link, String picture) {
        this.name = name;
        this.description = description;
        this.link = link;
        this.picture = picture;
    }

    /**
     * The post as Graph API feed parameters; empty fields are left out.
     */
    public Bundle toParameters() {
        Bundle params = new Bundle();
        putIfSet(params, "name", name);
        putIfSet(params, "description", description);
        putIfSet(params, "link", link);
        putIfSet(params, "picture", picture);
        return params;
    }

    private static void putIfSet(Bundle params, String key, String value) {
        if (value != null && value.length() > 0) {
            params.putString(key, value);
        }
    }
}
