// Stand-in for PlaylistCore's PlaylistListener (library not served): item and playback-state callbacks.
package com.devbrackets.android.playlistcore.listener;

import com.devbrackets.android.playlistcore.service.PlaylistServiceCore;

public interface PlaylistListener<T> {
    boolean onPlaylistItemChanged(T currentItem, boolean hasNext, boolean hasPrevious);

    boolean onPlaybackStateChanged(PlaylistServiceCore.PlaybackState playbackState);
}
