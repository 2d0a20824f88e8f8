/*
 * Shared base for video layers that keeps a list of playback listeners and broadcasts state
 * changes to them. Subclasses call dispatchOnStateChangeEvent and must implement the surface and
 * release methods.
 */
package com.calletro.player.defaultplayer.gmf.layeredvideo.base;

import com.calletro.player.defaultplayer.gmf.layeredvideo.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Describes basic funcionality of a video layer
 */
public abstract class VideoLayerBase implements VideoLayer {

    /**
     * Kept in the order listeners were added, which is also the order in which they are notified.
     */
    protected final List<VideoPlayer.PlaybackListener> mListeners = new ArrayList<VideoPlayer.PlaybackListener>();

    @Override
    public void addPlaybackListener(VideoPlayer.PlaybackListener listener) {
        // A listener that is already registered is ignored, so each one gets a state change only
        // once per dispatch.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    protected void dispatchOnStateChangeEvent(VideoPlayer.PlaybackState state) {
        for (VideoPlayer.PlaybackListener listener : mListeners) {
            listener.onStateChanged(state);
        }
    }

    @Override
    public abstract void moveSurfaceToBackground();

    @Override
    public abstract void moveSurfaceToForeground();

    @Override
    public abstract void release();

}
