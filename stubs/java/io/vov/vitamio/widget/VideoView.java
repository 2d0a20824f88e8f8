// Stand-in for Vitamio's VideoView (io.vov.vitamio.widget), not served by Maven Central: a view that
// keeps the playback state and clock of the stream it is given, with no decoder behind it.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends View {

    private MediaPlayer.OnPreparedListener onPrepared;
    private MediaPlayer.OnCompletionListener onCompletion;
    private MediaPlayer.OnErrorListener onError;
    private MediaPlayer.OnInfoListener onInfo;
    private MediaPlayer.OnSeekCompleteListener onSeekComplete;
    private final MediaPlayer mp = new MediaPlayer();
    private Uri uri;
    private long position, startedAt;
    private boolean playing;

    public VideoView(Context context) {
        super(context);
    }

    public void setVideoURI(final Uri uri) {
        this.uri = uri;
        position = 0;
        playing = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (uri != VideoView.this.uri) return;
                if (uri == null && onError != null) onError.onError(mp, 1, 0);
                else if (uri != null && onPrepared != null) onPrepared.onPrepared(mp);
            }
        });
    }

    public void start() {
        if (uri == null || playing) return;
        startedAt = SystemClock.uptimeMillis();
        playing = true;
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void stopPlayback() {
        pause();
        uri = null;
        position = 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        return playing ? position + SystemClock.uptimeMillis() - startedAt : position;
    }

    public long getDuration() {
        return -1;
    }

    public void seekTo(long msec) {
        position = msec;
        startedAt = SystemClock.uptimeMillis();
        if (onSeekComplete != null) onSeekComplete.onSeekComplete(mp);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onError = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        onInfo = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        onSeekComplete = l;
    }
}
