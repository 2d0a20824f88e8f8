package com.calletro.genericapp.podcast.manager;

import android.app.Application;
import android.app.Service;

import com.calletro.genericapp.application.GenericApplication;
import com.calletro.genericapp.podcast.data.MediaItem;
import com.calletro.genericapp.services.MediaService;
import com.devbrackets.android.playlistcore.manager.ListPlaylistManager;

/**
 * The playlist shared by TrackManager and MediaService; playback runs in MediaService.
 */
public class PlaylistManager extends ListPlaylistManager<MediaItem> {

    @Override
    protected Application getApplication() {
        return GenericApplication.getApplication();
    }

    @Override
    protected Class<? extends Service> getMediaServiceClass() {
        return MediaService.class;
    }
}
