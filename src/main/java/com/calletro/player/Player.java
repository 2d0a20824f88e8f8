package com.calletro.player;

import android.content.Context;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.player.defaultplayer.gmf.GmfPlayerActivity;
import com.calletro.plugin_manager.playersmanager.Playable;

/**
 * A fullscreen player activity. The static launchers start the default one, GmfPlayerActivity.
 */
public abstract class Player extends APBaseActivity {

    public abstract Playable getPlayable();

    public static void startPlayerActivity(Context context, Playable playable, int requestCode) {
        GmfPlayerActivity.startPlayerActivity(context, playable, requestCode);
    }

    public static void startPlayerActivity(Context context, Playable[] playables, int requestCode) {
        GmfPlayerActivity.startPlayerActivity(context, playables, requestCode);
    }

    public static void startPlayerActivity(Context context, Playable playable, int requestCode, int startPosition, int endPosition) {
        GmfPlayerActivity.startPlayerActivity(context, playable, requestCode, startPosition, endPosition);
    }

    /**
     * Resumes at position (ms) and plays to the end.
     */
    public static void startPlayerActivity(Context context, Playable playable, int requestCode, int position) {
        GmfPlayerActivity.startPlayerActivity(context, playable, requestCode, position, 0);
    }
}
