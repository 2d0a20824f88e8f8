package com.calletro.genericapp.contstants;

public class GenericAppConstants {

    /**
     * The kind of item a cell shows, stored by name in the holder's "cell type" extension.
     */
    public enum CellItemType {
        HEADER, LINK, VOD, ATOM_LINK, ATOM_ARTICLE, ATOM_PLAYLIST, ATOM_CHANNEL, ATOM_VIDEO, ATOM_PHOTO_GALLERY,
        ATOM_AUDIO, ATOM_FEED, PROGRAM, SHOW, COLLECTION, SUBCATEGORY, TLC, BROADCASTER, CHANNEL
    }

    public enum SettingsCategory {
        LOGIN, FACEBOOK, TWITTER, CONTACTUS, ABOUT, LINK, HTML
    }
}
