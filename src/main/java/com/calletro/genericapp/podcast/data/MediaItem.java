package com.calletro.genericapp.podcast.data;

import com.devbrackets.android.playlistcore.manager.IPlaylistItem;

import java.util.List;

/**
 * One audio item handed to TrackManager. When a playlist container (.pls) was resolved,
 * internalStreamUrls holds its streams and getMediaUrl returns the one being tried.
 */
public class MediaItem implements IPlaylistItem {

    public enum State { IDLE, LOADING, PLAYING, PAUSED, ENDED, ERROR }

    public State state;
    public List<String> internalStreamUrls;
    public int internalStreamIndex;

    private final String title;
    private final String mediaUrl;

    public MediaItem(String title, String mediaUrl) {
        this.title = title;
        this.mediaUrl = mediaUrl;
    }

    @Override
    public String getMediaUrl() {
        if (internalStreamUrls != null && internalStreamIndex >= 0 && internalStreamIndex < internalStreamUrls.size()) {
            return internalStreamUrls.get(internalStreamIndex);
        }
        return mediaUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
