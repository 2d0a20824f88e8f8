// Stand-in for the Akamai Media SDK (com.akamai.media), not served by Maven Central: a player view with
// no decoder behind it. No licence is issued for it, so whatever licence is set, its check fails the
// way a refused licence does: every stream is refused with event 3 (error) to the listener, and
// nothing plays.
package com.akamai.media;

import android.content.Context;
import android.view.View;

public class VideoPlayerView extends View {

    private IPlayerEventsListener listener;

    public VideoPlayerView(Context context) { super(context); }

    public void setLicense(String license) { }

    public void setEventsListener(IPlayerEventsListener listener) { this.listener = listener; }

    public void setAdjustTimestamps(boolean adjust) { }

    public void setLogEnabled(boolean enabled) { }

    public void playUrl(String url) { playUrl(url, 0); }

    public void playUrl(String url, int startSeconds) {
        if (listener != null) listener.onPlayerEvent(3);
    }

    public int getTimePosition() { return 0; }

    public int getDuration() { return 0; }

    public boolean isPlaying() { return false; }

    public boolean isPaused() { return false; }

    public void pause() { }

    public void resume() { }

    public void seek(int seconds, int mode) { }

    public void stop() { }

    public void onDestroy() { listener = null; }
}
