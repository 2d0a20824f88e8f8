/*
 * Adds to the player contract ad-playback, lazy-player and on-hold flags, a configuration setter,
 * and an explicit player state ranging from detached-from-cell through playing.
 */
package com.calletro.plugin_manager.playersmanager;

public interface ExtendedPlayerContract extends PlayerContract {

    boolean isAdPlaying();

    void setIsLazyPlayer(boolean isLazy);
    boolean isLazyPlayer();

    void setPlayerState(State state);
    void setPlayerOnHold(boolean isOnHold);
    boolean isOnHold();
    void setConfiguration(PlayableConfiguration coverItemConfig);

    enum State
    {
        DetachedFromCell,
        AttachedToCell,
        LoadingPlayable,
        Playing,
        Stop,
        Paused
    }
}
