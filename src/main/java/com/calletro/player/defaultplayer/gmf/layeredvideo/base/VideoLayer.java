package com.calletro.player.defaultplayer.gmf.layeredvideo.base;

import com.calletro.player.defaultplayer.gmf.layeredvideo.VideoPlayer;

/**
 * One layer of the player's view stack.
 */
public interface VideoLayer {

    void addPlaybackListener(VideoPlayer.PlaybackListener listener);

    void moveSurfaceToBackground();

    void moveSurfaceToForeground();

    void release();
}
