package com.calletro.player.defaultplayer.gmf.layeredvideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calletro.player.defaultplayer.gmf.layeredvideo.base.VideoLayerBase;
import com.calletro.player.defaultplayer.gmf.mediacontroller.ObservablePlayerControl;
import com.calletro.player.defaultplayer.gmf.model.VideoInfo;

/**
 * The controls over the video: title and action buttons on top; play/pause, seek bar (not for
 * live) and the fullscreen button below. Tapping the video shows or hides them.
 */
public class PlaybackControlLayer extends VideoLayerBase implements VideoPlayer.PlaybackListener {

    public interface FullscreenCallback {
        void onGoToFullscreen(int currentPosition);

        void onReturnFromFullscreen(boolean returnFromFullscreen);
    }

    private static final int PROGRESS_INTERVAL_MS = 1000;

    private final ObservablePlayerControl control;
    private final boolean isFullscreen;
    private final FrameLayout view;
    private final LinearLayout actionButtons;
    private final ImageButton playPauseButton;
    private final SeekBar seekBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FullscreenCallback fullscreenCallback;

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            seekBar.setMax(control.getDuration());
            seekBar.setProgress(control.getCurrentPosition());
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public PlaybackControlLayer(Context context, ObservablePlayerControl control, VideoInfo videoInfo, boolean isFullscreen) {
        this.control = control;
        this.isFullscreen = isFullscreen;
        view = new FrameLayout(context);
        LinearLayout top = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setText(videoInfo.getTitle());
        title.setTextColor(Color.WHITE);
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        actionButtons = new LinearLayout(context);
        top.addView(actionButtons);
        view.addView(top, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        playPauseButton = addButton(context, bottom, android.R.drawable.ic_media_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });
        seekBar = new SeekBar(context);
        seekBar.setVisibility(videoInfo.isLive() ? View.INVISIBLE : View.VISIBLE);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                PlaybackControlLayer.this.control.seekTo(bar.getProgress());
            }
        });
        bottom.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addButton(context, bottom, isFullscreen ? android.R.drawable.ic_menu_close_clear_cancel : android.R.drawable.ic_menu_zoom,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onFullscreenPressed();
                    }
                }).setContentDescription("Fullscreen");
        view.addView(bottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int visibility = view.getChildAt(0).getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
                for (int i = 0; i < view.getChildCount(); i++) {
                    view.getChildAt(i).setVisibility(visibility);
                }
            }
        });
    }

    private ImageButton addButton(Context context, ViewGroup parent, int iconId, View.OnClickListener listener) {
        ImageButton button = new ImageButton(context);
        button.setImageResource(iconId);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(listener);
        parent.addView(button);
        return button;
    }

    public void addActionButton(Drawable icon, String description, View.OnClickListener listener) {
        ImageButton button = addButton(view.getContext(), actionButtons, 0, listener);
        button.setImageDrawable(icon);
        button.setContentDescription(description);
    }

    public View getView() {
        return view;
    }

    public void setFullscreenCallback(FullscreenCallback fullscreenCallback) {
        this.fullscreenCallback = fullscreenCallback;
    }

    private void onFullscreenPressed() {
        if (fullscreenCallback == null) {
            return;
        }
        if (isFullscreen) {
            fullscreenCallback.onReturnFromFullscreen(true);
        } else {
            fullscreenCallback.onGoToFullscreen(control.getCurrentPosition());
        }
    }

    private void togglePlayPause() {
        if (control.isPlaying()) {
            control.pause();
        } else {
            control.start();
        }
    }

    @Override
    public void onStateChanged(VideoPlayer.PlaybackState state) {
        boolean playing = state == VideoPlayer.PlaybackState.Playing;
        playPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        handler.removeCallbacks(progressUpdater);
        if (playing) {
            handler.post(progressUpdater);
        }
        dispatchOnStateChangeEvent(state);
    }

    @Override
    public void moveSurfaceToBackground() {
        view.setVisibility(View.GONE);
    }

    @Override
    public void moveSurfaceToForeground() {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void release() {
        handler.removeCallbacks(progressUpdater);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
