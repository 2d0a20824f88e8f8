package com.calletro.player;

import com.calletro.plugin_manager.playersmanager.Playable;

/**
 * What PlayerLoader needs from a player: the item to load, and where the loaded item or the error goes.
 */
public interface PlayerLoaderI {

    String getItemId();

    Playable getPlayable();

    boolean isFinishing();

    void onItemLoaded(Playable playable);

    void showMediaErroDialog();
}
