// Stand-in for PlaylistCore's ProgressListener (library not served): progress callbacks.
package com.devbrackets.android.playlistcore.listener;

import com.devbrackets.android.playlistcore.event.MediaProgress;

public interface ProgressListener {
    boolean onProgressUpdated(MediaProgress mediaProgress);
}
