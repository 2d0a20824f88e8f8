/*
 * Describes one video to play: its URL, an id, whether it is live, whether it starts on its own,
 * its title, an optional thumbnail and whether it starts with sound. The shorter constructors fill
 * in defaults, with autoplay on and an empty title. A missing content id is replaced by a random
 * one the first time it is read.
 */
package com.calletro.player.defaultplayer.gmf.model;

import com.calletro.player.defaultplayer.gmf.layeredvideo.Util;

public class VideoInfo {

    /**
     * Stays null unless setThumbnailUrl is called.
     */
    private String thumbnailUrl;
    private final String contentUrl;
    private String contentId;
    private boolean isLive;
    private boolean isAutoPlay;
    private final String title;
    /**
     * Defaults to false; only setStartWithAudio changes it.
     */
    private boolean isStartWithAudio;

    public VideoInfo(String contentUrl, String contentId, boolean isLive) {
        this(contentUrl, contentId, isLive, true);
    }

    public VideoInfo(String contentUrl, String contentId, boolean isLive, boolean isAutoPlay) {
        // The title defaults to an empty string rather than null.
        this(contentUrl, contentId, isLive, isAutoPlay, "");
    }

    public VideoInfo(String contentUrl, String contentId, boolean isLive, boolean isAutoPlay, String title) {
        this.contentUrl = contentUrl;
        this.contentId = contentId;
        this.isLive = isLive;
        this.isAutoPlay = isAutoPlay;
        this.title = title;
    }

    public String getContentId() {
        // Once generated, the id is stored, so later calls return the same value.
        if (contentId == null) {
            contentId = Util.generateRandomIdForVideo();
        }
        return contentId;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean isStartWithAudio() {
        return isStartWithAudio;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.isAutoPlay = autoPlay;
    }

    public void setLive(boolean live) {
        this.isLive = live;
    }

    public void setStartWithAudio(boolean isStartWithAudio) {
        this.isStartWithAudio = isStartWithAudio;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
