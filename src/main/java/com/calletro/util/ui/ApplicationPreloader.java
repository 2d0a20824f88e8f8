package com.calletro.util.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.calletro.loader.json.APEndUserProfileLoader;
import com.calletro.model.APAccount;
import com.calletro.model.APEndUserProfile;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * The intro screen's view: plays the intro video, then runs the preloading step and reports each
 * stage to its PreloaderListener.
 */
public class ApplicationPreloader extends FrameLayout {

    private PreloaderListener listener;
    private APAccount account;

    public ApplicationPreloader(Context context) {
        super(context);
    }

    public ApplicationPreloader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(PreloaderListener listener) {
        this.listener = listener;
    }

    public void setAPAccount(APAccount account) {
        this.account = account;
    }

    /**
     * Plays the video over the view; its end, or a playback error, finishes the intro video.
     */
    public void showIntro(Uri videoUri) {
        final VideoView video = new VideoView(getContext());
        addView(video, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                introVideoFinished(video);
            }
        });
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                introVideoFinished(video);
                return true;
            }
        });
        video.setVideoURI(videoUri);
        video.start();
    }

    private void introVideoFinished(VideoView video) {
        removeView(video);
        listener.onIntroVideoFinished();
    }

    /**
     * Preloading loads the signed-in user's profile of a paid account into AppData, as the billing
     * loaders store it, so that what the intro opens next (a URL scheme's storefront) reads it; a
     * free account has none to load. The finish is reported after the caller has returned.
     */
    public void loadView() {
        listener.onPreloaderStart();
        if (account.isFree()) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onPreloaderFinish();
                }
            });
            return;
        }
        new APEndUserProfileLoader(new AsyncTaskListener() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(Object result) {
                AppData.setUserProfile((APEndUserProfile) result);
                listener.onPreloaderFinish();
            }

            @Override
            public void handleException(Exception e) {
                listener.handlePreloaderException(e);
                listener.onPreloaderFinish();
            }
        }, account.getId()).loadBean();
    }
}
