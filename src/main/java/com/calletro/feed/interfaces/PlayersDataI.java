package com.calletro.feed.interfaces;

/**
 * An inline player of the feed (video or audio).
 */
public interface PlayersDataI {
    boolean isPlaying();

    void resetPlayer();
}
