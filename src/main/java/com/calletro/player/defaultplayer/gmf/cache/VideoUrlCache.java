package com.calletro.player.defaultplayer.gmf.cache;

import com.calletro.plugin_manager.playersmanager.Playable;

import java.util.HashMap;
import java.util.Map;

/**
 * Playables with a resolved stream URL, by stream id, for the life of the process.
 */
public class VideoUrlCache {

    private static final Map<String, Playable> playables = new HashMap<>();

    public static synchronized Playable getPlayableForStreamId(String streamId) {
        return playables.get(streamId);
    }

    public static synchronized void cachePlayableForStreamId(String streamId, Playable playable) {
        playables.put(streamId, playable);
    }
}
