package com.calletro.util.instagram.objects;

/** A media item's caption. */
public class IGCaption {

    private String text;

    public String getText() {
        return text;
    }
}
