package com.calletro.crossmates.activities;

import android.content.Context;

import com.calletro.model.APURLPlayable;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.stars.commons.model.APFeed;
import com.calletro.stars.commons.model.APFeedEntry;

/**
 * Plays a CrossMates video full screen in the app's player.
 */
public class CrossmatesVideoPlayer {

    public static void playVideo(Context context, String url, APFeed feed, APFeedEntry entry, String timelineId) {
        APURLPlayable playable = new APURLPlayable(url, feed == null ? "" : feed.getName(), entry.getText());
        PlayersManager.getInstance().createPlayer(playable, context).playInFullscreen(null, PlayerContract.NO_REQUEST_CODE, context);
    }
}
