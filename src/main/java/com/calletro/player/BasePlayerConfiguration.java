package com.calletro.player;

/**
 * Settings and hooks shared by the player activities.
 */
public class BasePlayerConfiguration {

    public interface OnPlayerFinishedListener {
        void onPlayerFinished(boolean playerLaunched);
    }

    public boolean disableInAnimation;
    public boolean disableEPG;

    protected Player player;
    protected OnPlayerFinishedListener onPlayerFinishedListener;

    public void setOnPlayerFinishedListener(OnPlayerFinishedListener listener) {
        onPlayerFinishedListener = listener;
    }

    /**
     * The hook run when playback completes is the player-finished one.
     */
    public void setOnPlaybackCompletionListener(OnPlayerFinishedListener listener) {
        onPlayerFinishedListener = listener;
    }

    public Player getPlayer() {
        return player;
    }
}
