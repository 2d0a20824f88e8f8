package com.calletro.util.ui;

/**
 * The player view of the legacy engines. Its listeners get the engine's own player object (an
 * android or Vitamio MediaPlayer, or null), hence Object.
 */
public class APVideoViewWrapper {

    public interface OnPreparedListener {
        void onPrepared(Object player);
    }

    public interface OnPlaybackCompletionListener {
        void onPlayabackCompletion(Object player);
    }

    public interface OnErrorListener {
        boolean onError(Object player, int what, int extra);
    }

    public interface OnInfoListener {
        void onInfo(Object player, int what, int extra);
    }
}
