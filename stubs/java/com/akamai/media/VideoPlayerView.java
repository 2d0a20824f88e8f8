// Stand-in for the Akamai Media SDK (com.akamai.media), not served by Maven Central: a player view that
// keeps the state and clock (in seconds) of the stream it is given, with no decoder behind it, and
// reports events 2 (prepared) and 3 (error) to its listener.
package com.akamai.media;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

public class VideoPlayerView extends View {

    private IPlayerEventsListener listener;
    private String license, url;
    private long positionMs, startedAt;
    private boolean playing, paused;

    public VideoPlayerView(Context context) { super(context); }

    public void setLicense(String license) { this.license = license; }

    public void setEventsListener(IPlayerEventsListener listener) { this.listener = listener; }

    public void setAdjustTimestamps(boolean adjust) { }

    public void setLogEnabled(boolean enabled) { }

    public void playUrl(String url) { playUrl(url, 0); }

    public void playUrl(String url, int startSeconds) {
        this.url = url;
        positionMs = startSeconds * 1000L;
        startedAt = SystemClock.uptimeMillis();
        playing = url != null;
        paused = false;
        if (listener != null) listener.onPlayerEvent(playing ? 2 : 3);
    }

    public int getTimePosition() {
        return (int) ((playing && !paused ? positionMs + SystemClock.uptimeMillis() - startedAt : positionMs) / 1000);
    }

    public int getDuration() { return 0; }

    public boolean isPlaying() { return playing; }

    public boolean isPaused() { return paused; }

    public void pause() {
        if (!playing || paused) return;
        positionMs = getTimePosition() * 1000L;
        paused = true;
    }

    public void resume() {
        if (!paused) return;
        startedAt = SystemClock.uptimeMillis();
        paused = false;
    }

    public void seek(int seconds, int mode) {
        positionMs = seconds * 1000L;
        startedAt = SystemClock.uptimeMillis();
    }

    public void stop() {
        playing = paused = false;
        positionMs = 0;
    }

    public void onDestroy() {
        stop();
        listener = null;
    }
}
