package com.calletro.feed.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calletro.feed.interfaces.PlayerObserverI;
import com.calletro.feed.interfaces.PlayersDataI;
import com.calletro.util.APLogger;
import com.calletro.util.OSUtil;

/**
 * Plays a question's audio; its play_btn switches between play and pause.
 */
public class AudioPlayerView extends LinearLayout implements PlayersDataI {

    private ImageView playButton;
    private Drawable mPlayIcon;
    private Drawable mPauseIcon;
    private MediaPlayer player;
    private PlayerObserverI observer;
    private String url;
    private boolean prepared;

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        playButton = (ImageView) findViewById(OSUtil.getResourceId("play_btn"));
        if (playButton != null) playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                playOrPause();
            }
        });
    }

    public void setmPlayIcon(Drawable playIcon) {
        mPlayIcon = playIcon;
        updateIcon();
    }

    public void setmPauseIcon(Drawable pauseIcon) {
        mPauseIcon = pauseIcon;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setObserver(PlayerObserverI observer) {
        this.observer = observer;
    }

    public void playOrPause() {
        if (isPlaying()) {
            player.pause();
        } else if (player != null) {
            if (prepared) player.start();
        } else if (url != null) {
            try {
                player = new MediaPlayer();
                player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
                player.setDataSource(url);
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        prepared = true;
                        mp.start();
                        updateIcon();
                    }
                });
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        resetPlayer();
                    }
                });
                player.prepareAsync();
                if (observer != null) observer.onPlayerStarted(this);
            } catch (Exception e) {
                APLogger.error("AudioPlayerView", "cannot play " + url + ": " + e);
                resetPlayer();
            }
        }
        updateIcon();
    }

    private void updateIcon() {
        Drawable icon = isPlaying() ? mPauseIcon : mPlayIcon;
        if (playButton != null && icon != null) playButton.setImageDrawable(icon);
    }

    @Override
    public boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public void resetPlayer() {
        if (player != null) {
            player.release();
            player = null;
            prepared = false;
        }
        updateIcon();
    }
}
