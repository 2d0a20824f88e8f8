package com.calletro.stars.commons.model;

import java.io.Serializable;

/**
 * One Stars feed (a character or the narrator) that a timeline's events come from.
 */
public class APFeed implements Serializable {

    private String id;
    private String name;
    private EntryImage image;
    private boolean is_public;
    private boolean is_narrator;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public EntryImage getImage() {
        return image;
    }

    public boolean isPublic() {
        return is_public;
    }

    public boolean isNarrator() {
        return is_narrator;
    }
}
