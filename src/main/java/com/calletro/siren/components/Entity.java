package com.calletro.siren.components;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A Siren entity as far as it is followed: its actions and links.
 */
public class Entity {
    @SerializedName("actions")
    private List<Action> mActions;
    @SerializedName("links")
    private List<Link> mLinks;

    public List<Action> getActions() {
        return mActions;
    }

    public List<Link> getLinks() {
        return mLinks;
    }
}
