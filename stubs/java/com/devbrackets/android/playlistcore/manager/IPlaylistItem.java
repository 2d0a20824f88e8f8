// Stand-in for PlaylistCore's IPlaylistItem (library not served): what the service reads of an item.
package com.devbrackets.android.playlistcore.manager;

public interface IPlaylistItem {
    String getMediaUrl();

    String getTitle();
}
