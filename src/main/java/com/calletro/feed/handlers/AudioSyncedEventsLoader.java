package com.calletro.feed.handlers;

import android.app.Activity;

import com.calletro.feed.combined.CombinedFeedFragment;
import com.calletro.stars.commons.model.FeedMetaData;

/**
 * The Stars events of an audio-synced episode: the server releases each event at its moment of
 * the broadcast, so they are polled like live events, never from the preview.
 */
public class AudioSyncedEventsLoader extends StarsFeedHandler {

    public AudioSyncedEventsLoader(Activity activity, CombinedFeedFragment fragment, FeedMetaData metaData) {
        super(activity, fragment, metaData, false);
    }
}
