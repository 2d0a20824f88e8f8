package com.calletro.genericapp.podcast.manager;

import android.os.Handler;
import android.os.Looper;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.podcast.data.MediaItem;
import com.devbrackets.android.playlistcore.event.MediaProgress;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the analytics of one played item and sends them once: when the item is left, or when
 * it stays paused longer than PAUSE_TIMEOUT_MILLIS (startTimer on pause, cancelTimer on play).
 */
public class PlayerAnalyticsHelper {

    static final String PLAY_EVENT = "Audio Item: Played";
    static final long PAUSE_TIMEOUT_MILLIS = 5 * 60 * 1000;

    public boolean isAnalyticsEnabled = true;

    private final MediaItem mediaItem;
    private final Map<String, String> parameters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable pauseTimeout = new Runnable() {
        @Override
        public void run() {
            sendAnalytics();
        }
    };
    private MediaProgress progress;
    private boolean sent;

    public PlayerAnalyticsHelper(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public void addParameter(String key, Object value) {
        parameters.put(key, String.valueOf(value));
    }

    public void updateMediaProgress(MediaProgress progress) {
        this.progress = progress;
    }

    public void startTimer() {
        handler.removeCallbacks(pauseTimeout);
        handler.postDelayed(pauseTimeout, PAUSE_TIMEOUT_MILLIS);
    }

    public void cancelTimer() {
        handler.removeCallbacks(pauseTimeout);
    }

    public void sendAnalytics() {
        cancelTimer();
        if (!isAnalyticsEnabled || sent) {
            return;
        }
        sent = true;
        Map<String, String> params = new HashMap<>(parameters);
        params.put("Item Name", mediaItem.getTitle());
        if (progress != null) {
            params.put("Duration (sec)", String.valueOf(progress.getDuration() / 1000));
            params.put("Played (sec)", String.valueOf(progress.getPosition() / 1000));
        }
        AnalyticsAgentUtil.logEvent(PLAY_EVENT, params);
    }
}
