/*
 * Adapts the Akamai VideoPlayerView to the PlayerViewWrapper contract. init builds the container
 * and player, sets the license and attaches AkamaiEventListener. That listener turns the player's
 * numeric event codes into prepared, error, completion and info callbacks and runs them on the UI
 * thread through the Activity context. Akamai reports time in seconds, which is converted to
 * milliseconds in both directions. On resume, a stream is reopened at the saved position if the
 * base-class state flags are set. The next prepared event then re-applies a pause if one was
 * saved.
 */
package com.calletro.player.wrappers;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.akamai.media.IPlayerEventsListener;
import com.akamai.media.VideoPlayerContainer;
import com.akamai.media.VideoPlayerView;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.ui.APVideoViewWrapper;

import java.util.HashMap;

/**
 * Player wrapper for the Akamai player.
 */
public class AkamaiPlayerWrapper extends
        PlayerViewWrapper {

    public static final String TAG = AkamaiPlayerWrapper.class
            .getSimpleName();

    /**
     * Constructing a container with a null context serves as the probe: NoClassDefFoundError means
     * the Akamai classes are absent and false is returned; any other exception propagates.
     */
    public static boolean checkAkamaiAvailable() {
        boolean available = false;

        try {
            new VideoPlayerContainer(null);
            available = true;


        } catch (NoClassDefFoundError e) {


        }

        return available;
    }

    // maps event codes from Akamai to info codes
    private static final HashMap<Integer, Integer> infoMessageMapping = new HashMap<Integer, Integer>() {
        {
            put(4,
                    MediaPlayer.MEDIA_INFO_BUFFERING_START);
            put(5,
                    MediaPlayer.MEDIA_INFO_BUFFERING_END);
            put(0,
                    40000);
            put(6,
                    40006);
            put(7,
                    40007);
            put(8,
                    40008);
            put(9,
                    40009);
            put(10,
                    40010);
        }
    };
    private APVideoViewWrapper.OnPlaybackCompletionListener onPlaybackCompletionListener = null;
    private APVideoViewWrapper.OnPreparedListener onPreparedListener = null;
    private APVideoViewWrapper.OnErrorListener onErrorListener = null;
    /**
     * Keeps a copy of the error listener so onResume can restore it after onDestroy has cleared
     * the active one.
     */
    private APVideoViewWrapper.OnErrorListener onErrorListenerTemp = null;
    VideoPlayerContainer playerContainer;


    private boolean didFinishPlaying = false;

    VideoPlayerView player;

    public AkamaiPlayerWrapper(Context context) {
        super(context);

    }

    /**
     * Code 2 is handled as prepared, 3 as error, 1 as finished, and any other code as info.
     * mContext must be an Activity, or the cast throws.
     */
    private class AkamaiEventListener implements IPlayerEventsListener {
        @Override
        public boolean onPlayerEvent(final int iInEventType) {

            if (2 == iInEventType) {

                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if (onPreparedListener != null)
                            onPreparedListener.onPrepared(null);

                        // restore the previous paused state after the stream was reopened
                        if (mWasPlaying || mWasPaused || mActivityWasStoped) {
                            if (mWasPaused)
                                player.pause();
                            mWasPlaying = mWasPaused = mActivityWasStoped = false;
                        }
                    }
                });
            } else if (3 == iInEventType) {
                APLogger.debug("AkamaiEventListener", "PLAYER_EVENT_TYPE_ERROR");
                if (onErrorListener != null) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again inside the runnable because onDestroy may clear the
                            // listener before the runnable runs.
                            if (onErrorListener != null)
                                onErrorListener.onError(null,
                                        iInEventType, iInEventType);
                        }
                    });
                }

                // handleError runs whether or not an error listener is set, on the thread that
                // delivered the event.
                AkamaiPlayerWrapper.this.handleError(String.valueOf(iInEventType));
            } else if (1 == iInEventType) {
                APLogger.debug("AkamaiEventListener", "PLAYER_EVENT_TYPE_FINISHED");

                if (onPlaybackCompletionListener != null) {
                    // Set only when a completion listener is registered. Until the next stream
                    // is played, getCurrentPosition reports the full duration.
                    didFinishPlaying = true;
                    ((Activity) mContext).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            if (onPlaybackCompletionListener != null)
                                onPlaybackCompletionListener.onPlayabackCompletion(null);
                        }
                    });
                }
            } else {
                // If no info listener is set when the event arrives, nothing is posted.
                if (onInfoListener != null) {
                    APLogger.debug("AkamaiEventListener", "Other " + iInEventType);

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Integer messageIndex = infoMessageMapping.get(iInEventType);
                            onInfoListener.onInfo(null, messageIndex == null ? MediaPlayer.MEDIA_INFO_UNKNOWN : messageIndex, 0);
                        }
                    });
                }
            }

            // Every event is reported as handled.
            return true;
        }


        @Override
        public boolean onPlayerExtendedEvent(int iInEventType,
                                             int iInLevel, int iInModeType) {
            APLogger.debug("AkamaiEventListener", "onPlayerExtendedEvent " + iInEventType + " " + iInLevel + " " + iInModeType);
            return true;
        }

    }

    @Override
    public int getCurrentPosition() {
        //seconds to miliseconds
        int result = player.getTimePosition() * 1000;
        if (didFinishPlaying) {
            result = player.getDuration() * 1000;
        }

        return result;
    }

    @Override
    public int getDuration() {
        return player.getDuration() * 1000;
    }

    @Override
    public View getPlayerView() {
        return playerContainer;
    }

    /**
     * start resumes only a paused player; false is returned either way.
     */
    @Override
    public boolean handleReload() {
        this.start();
        return false;
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        playerContainer = new VideoPlayerContainer(context);

        playerContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        playerContainer.setMode(10);

        player = playerContainer.getVideoPlayer();
        // The license key comes from the app's properties.
        player.setLicense(AppData.getProperty("akamaiLicenseKey"));
        player.setEventsListener(new AkamaiEventListener());
        player.setAdjustTimestamps(true);
        player.setLogEnabled(true);


    }

    @Override
    public boolean isPaused() {
        return player.isPaused();
    }

    @Override
    public boolean isPlaying() {
        // A player that reports playing while paused counts as not playing.
        return player.isPlaying() && !player.isPaused();
    }

    @Override
    public void onDestroy() {
        // Listeners are cleared first so events arriving during teardown are not forwarded; any
        // Throwable from stopping or destroying is only logged.
        onErrorListener = null;
        onPlaybackCompletionListener = null;
        APLogger.debug("AkamaiEventListener", "onDestroy() ");
        try {
            player.stop();
            player.onDestroy();
            super.onDestroy();
        } catch (Throwable e) {
            APLogger.error(TAG, "onDestroy() " + e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        player.pause();
        APLogger.debug("AkamaiEventListener", "onPause() wasPlaying--" + mWasPlaying);
    }

    @Override
    public void onResume() {
        // Restores the error listener cleared by onDestroy. A saved position of 90500 ms resumes
        // at 90 s, because the integer division drops the remainder; the pause itself is
        // re-applied when the prepared event arrives.
        onErrorListener = onErrorListenerTemp;
        if (mWasPlaying || mWasPaused || mActivityWasStoped) {
            if (uri != null) {
                player.playUrl(uri.toString(), mCurrentPosition/1000);
            }
        }
        super.onResume();
    }

    @Override
    public void pause() {
        super.pause();
        player.pause();
    }

    @Override
    public void playStream(Uri uri) {
        super.playStream(uri);
        // Cleared so getCurrentPosition reports the real position for the new stream instead of
        // the old duration.
        didFinishPlaying = false;
        player.playUrl(uri.toString());
    }

    @Override
    public void seekTo(int milis) {
        super.seekTo(milis);
        // convert to seconds
        int seconds = milis / 1000;
        player.seek(seconds, 0);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Applied to the container, which is the view that getPlayerView returns.
        playerContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void setMediaController(Object controller) {

    }

    @Override
    public void setOnErrorListener(APVideoViewWrapper.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
        // The copy is what onResume restores.
        onErrorListenerTemp = onErrorListener;
    }

    @Override
    public void setOnInfoListener(APVideoViewWrapper.OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    @Override
    public void setOnPlaybackCompletionListener(
            APVideoViewWrapper.OnPlaybackCompletionListener onPlaybackCompletionListener) {
        this.onPlaybackCompletionListener = onPlaybackCompletionListener;

    }

    @Override
    public void setOnPreparedListener(APVideoViewWrapper.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;

    }

    @Override
    public void start() {

        // Nothing happens, including super.start, unless the player is paused.
        if (player.isPaused()) {
            super.start();
            player.resume();
        }
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        // The stream is paused, not stopped.
        player.pause();
    }

    @Override
    public void toggleMediaControllerState() {

    }
}
