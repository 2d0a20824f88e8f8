package com.calletro.feed.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.calletro.feed.interfaces.PlayerObserverI;
import com.calletro.feed.interfaces.PlayersDataI;

/**
 * Plays a question's video in its feed row; a tap starts or stops it.
 */
public class InlineVideoPlayer extends FrameLayout implements View.OnClickListener, PlayersDataI {

    private final VideoView videoView;
    private final ProgressBar progress;
    private View playIcon;
    private View questionText;
    private PlayerObserverI observer;
    private String url;

    public InlineVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                hideProgress();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                resetPlayer();
            }
        });
    }

    public void setPlayIconView(View playIcon) {
        this.playIcon = playIcon;
    }

    public void setQuestionTextView(View questionText) {
        this.questionText = questionText;
    }

    public void setObserver(PlayerObserverI observer) {
        this.observer = observer;
    }

    public void hideProgress() {
        progress.setVisibility(GONE);
    }

    public void setVideo(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (isPlaying()) {
            resetPlayer();
        } else if (url != null) {
            setVisibility(VISIBLE);
            progress.setVisibility(VISIBLE);
            show(playIcon, false);
            show(questionText, false);
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
            if (observer != null) observer.onPlayerStarted(this);
        }
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public void resetPlayer() {
        videoView.stopPlayback();
        hideProgress();
        setVisibility(GONE);
        show(playIcon, true);
        show(questionText, true);
    }

    private static void show(View view, boolean visible) {
        if (view != null) view.setVisibility(visible ? VISIBLE : GONE);
    }
}
