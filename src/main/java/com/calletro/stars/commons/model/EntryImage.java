package com.calletro.stars.commons.model;

import java.io.Serializable;

public class EntryImage implements Serializable {

    private String thumb;
    private String default_image;

    public EntryImage(String thumb, String default_image) {
        this.thumb = thumb;
        this.default_image = default_image;
    }

    public String getThumb() {
        return thumb;
    }

    public String getDefault_image() {
        return default_image;
    }
}
