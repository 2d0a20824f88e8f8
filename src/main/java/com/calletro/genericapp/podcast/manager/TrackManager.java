/*
 * Keeps one current media item and drives its playback through a PlaylistManager, turning
 * playlist-core playback and progress callbacks into item states and local broadcasts. addTrack
 * accepts only an IDLE item, releases the previous item (sending its analytics) and marks the new
 * one LOADING. It then either downloads and parses a .pls playlist over HTTP or connects the item
 * directly. Connecting registers this object as playlist and progress listener and starts a
 * one-item playlist; cleanup unregisters both, so callbacks arrive only while an item is current.
 * getSharedInstance returns null until one of the init methods has run.
 */
package com.calletro.genericapp.podcast.manager;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.calletro.app.CustomApplication;
import com.calletro.genericapp.podcast.data.MediaItem;
import com.calletro.genericapp.services.MediaService;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.ConnectionManager;
import com.calletro.util.server.HttpTask;
import com.calletro.util.server.ServerUtil;
import com.devbrackets.android.playlistcore.event.MediaProgress;
import com.devbrackets.android.playlistcore.listener.PlaylistListener;
import com.devbrackets.android.playlistcore.listener.ProgressListener;
import com.devbrackets.android.playlistcore.service.PlaylistServiceCore;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Set;

import org.ini4j.Config;
import org.ini4j.Ini;
import org.ini4j.Profile;

/**
 * Playlist Wrapper (singleton) that both retrieves and interacts with
 * the Playlist and data in the application.
 * <p/>
 */
public class TrackManager implements PlaylistListener<MediaItem>, ProgressListener {

    /**
     * Action strings for the local broadcasts sent by the notify methods; the intents carry no
     * extras, so receivers read the data back through getCurrentMediaItem and
     * getCurrentMediaItemProgress.
     */
    public static interface Events {
        public static final String PLAYLIST_UPDATED = "PLAYLIST_UPDATED";
        public static final String MEDIA_ITEM_STATE_CHANGED = "MEDIA_ITEM_STATE_CHANGED";
        public static final String MEDIA_ITEM_PROGRESS_UPDATED = "MEDIA_ITEM_PROGRESS_UPDATED";
    }

    /**
     * State of the single current item; cleanupCurrentMediaItem nulls all three fields, and
     * addTrack sets mediaItem and the analytics helper together, so while mediaItem is non-null
     * the helper is non-null too.
     */
    private class CurrentMediaItemContext {
        MediaItem mediaItem = null;
        PlayerAnalyticsHelper playerAnalyticsHelper;
        MediaProgress progress = null;

        /**
         * Must run after mediaItem is assigned, because the helper is built for whatever item is
         * set at that moment.
         */
        void createPlayerAnalyticsHelper () {
            playerAnalyticsHelper = new PlayerAnalyticsHelper(mediaItem);
        }
    }

    protected PlaylistManager playlistManager = null;

    private static TrackManager sharedInstance = null;

    private CurrentMediaItemContext currentMediaItemContext;

    private boolean isAnalyticsEnabled = true;

    //region Singleton Methods
    public static TrackManager getSharedInstance() {
        return sharedInstance;
    }

    /**
     * Builds the manager and a new PlaylistManager and puts that same PlaylistManager in
     * MediaService's static field, so the service and this manager work on one playlist; the
     * instance is published only after that wiring.
     */
    public static void init() {
        TrackManager sharedInstance = new TrackManager();


            sharedInstance.playlistManager = new PlaylistManager();
            MediaService.playlistManager = sharedInstance.playlistManager;

        TrackManager.sharedInstance = sharedInstance;
    }

    /**
     * Installs a given manager and playlist manager; unlike init() it leaves
     * MediaService.playlistManager untouched.
     */
    public static void init(TrackManager manager, PlaylistManager playlistManager, boolean isAnalyticsEnabled) {
        sharedInstance = manager;
        sharedInstance.playlistManager = playlistManager;
        sharedInstance.isAnalyticsEnabled = isAnalyticsEnabled;
    }
    //endregion

    //region Constructor
    public TrackManager() {
        currentMediaItemContext = new CurrentMediaItemContext();
    }
    //endregion

    public void forceClose() {
        playlistManager.invokeStop();
    }

    //region Media Items
    public void addTrack(MediaItem mediaItem) {
        // A missing state counts as IDLE, so a freshly built item is accepted.
        if (mediaItem.state == null) {
            mediaItem.state = MediaItem.State.IDLE;
        }

        // Items in any other state are ignored, so calling addTrack again on a LOADING or PLAYING
        // item does not restart it; resetTrack puts an item back to IDLE so it can be added again.
        if (mediaItem.state == MediaItem.State.IDLE) {
            // The previous item's listeners are dropped and its analytics sent before the new item
            // replaces it; the previous item's own state is not changed.
            cleanupCurrentMediaItem();

            currentMediaItemContext.mediaItem = mediaItem;
            currentMediaItemContext.createPlayerAnalyticsHelper();
            // Each helper is new, so the flag has to be copied onto it every time.
            currentMediaItemContext.playerAnalyticsHelper.isAnalyticsEnabled = isAnalyticsEnabled;

            mediaItem.state = MediaItem.State.LOADING;
            // These broadcasts go out before the stream is resolved, so receivers see a LOADING
            // item with null progress.
            notifyPlaylistUpdatedEvent();
            notifyMediaItemStateChangedEvent();
            notifyMediaItemProgressUpdatedEvent();

            tryParseMultiStreamContainer(mediaItem);
        }
    }

    /**
     * Changes only the state; an item that is current stays current.
     */
    public void resetTrack(MediaItem mediaItem) {
        mediaItem.state = MediaItem.State.IDLE;
    }

    public MediaItem getCurrentMediaItem() {
        return currentMediaItemContext.mediaItem;
    }

    public MediaProgress getCurrentMediaItemProgress() {
        return currentMediaItemContext.progress;
    }

    public void togglePlay() {
        playlistManager.invokePausePlay();
    }

    public void startSeeking() {
        playlistManager.invokeSeekStarted();
    }

    public void endSeeking(int timeMillis) {
        playlistManager.invokeSeekEnded(timeMillis);
    }

    /**
     * Items are matched by media URL, not by identity; the result is false when there is no
     * current item, it has no URL, or the argument is null.
     */
    public boolean isMediaItemCurrent(MediaItem mediaItem) {
        MediaItem current = currentMediaItemContext.mediaItem;
        if (current != null && current.getMediaUrl() != null && mediaItem != null ) {
            return current.getMediaUrl().equals(mediaItem.getMediaUrl());
        }
        return false;
    }

    /**
     * A null state counts as resumable.
     */
    public boolean isMediaItemResumable(MediaItem mediaItem) {
        return  mediaItem.state != MediaItem.State.ENDED &&
                mediaItem.state != MediaItem.State.ERROR;
    }
    //endregion

    //..region Analytics
    public void addAnalyticsParameter(String key, Object value) {
        // With no current item the parameter is dropped.
        PlayerAnalyticsHelper playerAnalyticsHelper = currentMediaItemContext.playerAnalyticsHelper;
        if (playerAnalyticsHelper != null) {
            playerAnalyticsHelper.addParameter(key, value);
        }
    }
    //endregion

    //region Multi Stream Support
    private void tryParseMultiStreamContainer(MediaItem mediaItem) {
        String resource = mediaItem.getMediaUrl();
        String fileType = null;
        if (resource != null) {
            int i = resource.lastIndexOf(".");
            if (i >= 0) {
                fileType = resource.substring(i);
            }
        }

        if (fileType != null && fileType.equalsIgnoreCase(".pls")) {
            handlePls(mediaItem);
        } else {
            // no handlers for other resource types at the moment, simple checkout
            mediaItem.internalStreamUrls = null;
            // Clearing the list keeps handleStreamError from retrying URLs left over from an
            // earlier playlist parse.
            connectMediaItem(mediaItem);
        }
    }

    private void handlePls(MediaItem mediaItem) {
        // The callbacks run after the GET finishes, possibly once another item has been added;
        // failPlaylistFile and the check before connecting act only if this item is still current.
        AsyncTaskListener<String> listener = new AsyncTaskListener<String>() {

            @Override
            public void handleException(Exception e) {
                failPlaylistFile(mediaItem);
            }

            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(String data) {
                try {
                    InputStream inputStream = new ByteArrayInputStream(data.getBytes());

                    Config cfg = new Config();
                    // Lower-casing lets "[Playlist]" and "File1" match the lookups below.
                    cfg.setLowerCaseOption(true);
                    cfg.setLowerCaseSection(true);

                    Ini ini = new Ini();
                    ini.setConfig(cfg);
                    ini.load(inputStream);

                    ArrayList<String> streamUrls = new ArrayList<>();
                    // If the section is absent this is null and keySet throws; the catch below
                    // then marks the item ERROR.
                    Profile.Section section = ini.get("playlist");
                    Set<String> keys = section.keySet();
                    // Accepted keys are "file" alone or "file" followed by a positive integer:
                    // "file1" and "file12" pass, "file0" and "file-1" fail the sign test, and
                    // "filename" fails to parse; URLs are kept in the order the key set returns
                    // them.
                    for (String key : keys) {
                        boolean isFile = false;
                        if (key.startsWith("file")) {
                            if (key.length() > 4) {
                                String fileIndexNumber = key.substring("file".length());
                                try {
                                    int indexNumber = Integer.parseInt(fileIndexNumber);
                                    if (indexNumber > 0) {
                                        isFile = true;
                                    }
                                } catch (NumberFormatException n) {
                                    // SKIP THIS KEY
                                }
                            } else {
                                isFile = true;
                            }
                        }
                        if (isFile) {
                            String streamUrl = section.get(key);
                            if (streamUrl != null) {
                                streamUrls.add(streamUrl);
                            }
                        }
                    }

                    // With no URLs, nothing is connected and the item stays LOADING.
                    if (streamUrls.size() > 0 && currentMediaItemContext.mediaItem == mediaItem) {
                        // Playback starts with the first URL; handleStreamError moves the index
                        // forward on errors.
                        mediaItem.internalStreamUrls = streamUrls;
                        mediaItem.internalStreamIndex = 0;
                        connectMediaItem(mediaItem);
                    }
                } catch (Exception e) {
                    failPlaylistFile(mediaItem);
                }
            }
        };

        // Plain GET of the playlist file itself with no parameters; the response body reaches
        // onTaskComplete as a string.
        HttpTask httpTask = new HttpTask(mediaItem.getMediaUrl(),
                HttpTask.ActionType.GET, null,
                null, ServerUtil.EncodingFormat.Default,
                listener);
        httpTask.setHttpClient(ConnectionManager.getGeneralClient());

        httpTask.execute();
    }

    /**
     * Ignored if another item has since become current; cleanup runs before the ERROR state is
     * set, so receivers find no current item.
     */
    private void failPlaylistFile(MediaItem mediaItem) {
        if (currentMediaItemContext.mediaItem == mediaItem) {
            cleanupCurrentMediaItem();
            mediaItem.state = MediaItem.State.ERROR;
            notifyMediaItemStateChangedEvent();
        }
    }
    //endregion

    //region PlaylistCore
    private void connectMediaItem(MediaItem mediaItem) {
        // The playlist always holds just this item, so index 0 is the only valid position for
        // play.
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        mediaItems.add(mediaItem);

        playlistManager.registerPlaylistListener(this);
        playlistManager.registerProgressListener(this);
        playlistManager.setParameters(mediaItems, 0);

        playlistManager.play(0, false);
    }
    //endregion

    private MediaItem.State handleStreamError(MediaItem mediaItem) {
        // check if there are any other multi stream urls to try
        // otherwise return error
        MediaItem.State error = MediaItem.State.ERROR;

        // Example: with three URLs at index 1, 1 + 1 < 3, so the index becomes 2, item 0 is played
        // again and the state stays LOADING; at index 2 the test fails and the item ends in ERROR.
        if (mediaItem.internalStreamUrls != null &&
                mediaItem.internalStreamIndex + 1 < mediaItem.internalStreamUrls.size()) {
            mediaItem.internalStreamIndex++;
            error = MediaItem.State.LOADING;
            playlistManager.play(0, false);
        } else {
            // The context is cleared here, but the caller still writes ERROR to its own reference
            // and broadcasts it.
            cleanupCurrentMediaItem();
        }

        return error;
    }

    /**
     * Unregistering first stops further callbacks for the old item; the helper is nulled after
     * sending, so a second cleanup does not send the analytics again.
     */
    private void cleanupCurrentMediaItem() {
        playlistManager.unRegisterPlaylistListener(this);
        playlistManager.unRegisterProgressListener(this);

        if (currentMediaItemContext.playerAnalyticsHelper != null) {
            currentMediaItemContext.playerAnalyticsHelper.sendAnalytics();
            currentMediaItemContext.playerAnalyticsHelper = null;
        }

        currentMediaItemContext.mediaItem = null;
        currentMediaItemContext.progress = null;
    }

    //region Player Item Changed Callbacks
    @Override
    public boolean onPlaylistItemChanged(MediaItem currentItem, boolean hasNext, boolean hasPrevious) {
        notifyPlaylistUpdatedEvent();
        return true;
    }

    @Override
    public boolean onPlaybackStateChanged(PlaylistServiceCore.PlaybackState state) {
        //Forwards the state changes
        MediaItem mediaItem = currentMediaItemContext.mediaItem;
        // Callbacks that arrive after cleanup, with no current item, are ignored.
        if (mediaItem == null) {
            return true;
        }

        // track states
        final MediaItem.State previousState = mediaItem.state;
        MediaItem.State internalState = previousState; // initialize to current state

        // determine if we need to send the notification
        switch (state) {
            case RETRIEVING:
            case PREPARING:
            case SEEKING:
                internalState = MediaItem.State.LOADING;
                break;

            // READY leaves the state unchanged.
            case READY:
                break;

            case PLAYING:
                internalState = MediaItem.State.PLAYING;
                currentMediaItemContext.playerAnalyticsHelper.cancelTimer();
                break;

            case PAUSED:
                internalState = MediaItem.State.PAUSED;
                currentMediaItemContext.playerAnalyticsHelper.startTimer();
                break;

            case STOPPED:
                internalState = MediaItem.State.ENDED;
                // Cleanup runs before the state is written, so the item becomes ENDED and is
                // broadcast although getCurrentMediaItem already returns null.
                cleanupCurrentMediaItem();
                break;

            case ERROR:
                internalState = handleStreamError(mediaItem);
                break;
        }

        // A broadcast goes out only on a real change: repeated PREPARING or SEEKING callbacks
        // while LOADING send nothing.
        if (previousState != internalState) {
            mediaItem.state = internalState;
            notifyMediaItemStateChangedEvent();
        }

        return true;
    }

    @Override
    public boolean onProgressUpdated(MediaProgress progress) {
        //Forwards the progress changes
        if (currentMediaItemContext.mediaItem != null) {
            currentMediaItemContext.progress = progress;
            // The helper is non-null here because it is set and cleared together with mediaItem.
            currentMediaItemContext.playerAnalyticsHelper.updateMediaProgress(progress);

            notifyMediaItemProgressUpdatedEvent();
        }
        return true;
    }
    //endregion

    //region Player Helper Methods
    private void notifyPlaylistUpdatedEvent() {
        // Local broadcasts stay inside the app process and are sent through the application
        // context.
        Intent intent = new Intent(Events.PLAYLIST_UPDATED);
        LocalBroadcastManager.getInstance(CustomApplication.getAppContext()).sendBroadcast(intent);
    }

    private void notifyMediaItemStateChangedEvent() {
        Intent intent = new Intent(Events.MEDIA_ITEM_STATE_CHANGED);
        LocalBroadcastManager.getInstance(CustomApplication.getAppContext()).sendBroadcast(intent);
    }

    private void notifyMediaItemProgressUpdatedEvent() {
        Intent intent = new Intent(Events.MEDIA_ITEM_PROGRESS_UPDATED);
        LocalBroadcastManager.getInstance(CustomApplication.getAppContext()).sendBroadcast(intent);
    }
    //endregion

}
