// Stand-in for the Vitamio player library (io.vov.vitamio), not served by Maven Central: its listener types.
package io.vov.vitamio;

public class MediaPlayer {

    public interface OnPreparedListener { void onPrepared(MediaPlayer mp); }

    public interface OnCompletionListener { void onCompletion(MediaPlayer mp); }

    public interface OnErrorListener { boolean onError(MediaPlayer mp, int what, int extra); }

    public interface OnInfoListener { boolean onInfo(MediaPlayer mp, int what, int extra); }

    public interface OnSeekCompleteListener { void onSeekComplete(MediaPlayer mp); }
}
