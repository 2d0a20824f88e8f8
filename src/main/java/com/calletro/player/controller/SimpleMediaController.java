/*
 * A slide-down overlay of playback controls for an APVideoViewWrapper: a play/pause button, jumps
 * of 5000 back and 15000 forward in the player's position units, and a seek bar with elapsed and
 * total time labels. setPlayer and initView must both run before show, hide or any click, since
 * those use the player and the looked-up views. show fills the seek bar, starts a 200 ms position
 * poll and schedules an auto-hide; hide slides the bar away and cancels both timers. Timer work
 * runs on background threads and reaches the views through the Activity's runOnUiThread.
 * seekingActionInProgress, set while the user drags, keeps the poll off the thumb and postpones
 * auto-hide.
 */
package com.calletro.player.controller;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.APVideoViewWrapper;

import java.util.Timer;
import java.util.TimerTask;

public class SimpleMediaController extends RelativeLayout implements APMediaControllerI
{
	/**
	 * Delay in milliseconds before show() hides the controls again.
	 */
	private static final int CUSTOM_HIDE_TIME = 4000;
	protected Activity mContext;
	protected TextView elapsedTime;
	protected ImageView playPauseBtn;
	protected ImageView backwardBtn;
	protected ImageView forwardBtn;
	protected APVideoViewWrapper player;
	protected Timer hideTimer;
	protected Timer currentPositionTimer;
	protected Timer postWatchActionTimer;
	protected SeekBar seekbar;
	protected TextView totalTime;
	protected MidrollView midrollImageView;
	protected View seekbarContainer;

	/**
	 * True from onStartTrackingTouch to onStopTrackingTouch; read on Timer threads by HideTask and
	 * on the UI thread by the position poll.
	 */
	protected boolean seekingActionInProgress = false;

	public SimpleMediaController(Context context) {
		super(context);
		// A Context that is not an Activity fails this cast with ClassCastException; the Activity
		// is needed for runOnUiThread and resources.
		mContext = (Activity) context;
	}

	public SimpleMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = (Activity) context;
	}

	protected View.OnClickListener togglePlay = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The icon shows the action the next tap takes: after pausing it becomes the play
			// icon, after starting the pause icon.
			if (player.isPlaying()) {
				player.pause();
				AnalyticsAgentUtil.logPauseButtonPressed();

				playPauseBtn.setImageDrawable(mContext.getResources().
						getDrawable(OSUtil.getDrawableResourceIdentifier("simple_video_player_play_btn")));
			} else {
				player.start();
				AnalyticsAgentUtil.logResumeButtonPressed();

				playPauseBtn.setImageDrawable(mContext.getResources().
						getDrawable(OSUtil.getDrawableResourceIdentifier("simple_video_player_pause_btn")));
			}
		}
	};

	/**
	 * handles the seek backward button click
	 */
	protected View.OnClickListener handleBackward = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Clamped at zero: at position 3000, 3000 - 5000 = -2000 becomes 0. Restarting the
			// hide timer at 2000 keeps the controls up briefly after the tap.
			int nextPosition = Math.max(player.getCurrentPosition() - 5000, 0);
			player.seekTo(nextPosition);
			startHideTask(2000);
		}
	};
	/**
	 * handles the seek forward button click
	 */
	protected View.OnClickListener handleForward = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Clamped at the duration: at 50000 of 60000, 65000 becomes 60000.
			int nextPosition = Math.min(player.getCurrentPosition() + 15000, player.getDuration());
			player.seekTo(nextPosition);
			startHideTask(2000);
		}
	};

	@Override
	public void setPlayer(APVideoViewWrapper player) {
		this.player = player;
	}

	@Override
	public void initView() {
		// inflateLayout must come first, because the other two find their views among the inflated
		// children.
		inflateLayout();
		initPlayPauseBtn();
		initSeekBar();
	}

	public void stopHideTask() {
		if (hideTimer != null) {
			// A cancelled Timer cannot schedule again, so startHideTask builds a new one.
			hideTimer.cancel();
		}
	}

	@Override
	public void show() {
		int currentPosition = player.getCurrentPosition();
		int duration = player.getDuration();

		seekbar.setVisibility(View.VISIBLE);
		// Max is set before progress so the new position is not clamped to an older, smaller max.
		seekbar.setMax(duration);
		seekbar.setProgress(currentPosition);

		String elapsedText = StringUtil.parseDuration("" + currentPosition);
		elapsedTime.setText(elapsedText);

		String totalText = StringUtil.parseDuration("" + duration);
		totalTime.setText(totalText);

		RelativeLayout.LayoutParams layoutParams = (LayoutParams) seekbar.getLayoutParams();
		// Lifts the bar by half the thumb offset, e.g. an offset of 16 gives a top margin of -8;
		// the params object is changed in place.
		layoutParams.topMargin = -(seekbar.getThumbOffset() / 2);

		startCurrentPositionTimer();

		setVisibility(View.VISIBLE);

		// Slides in from 100 pixels above its place over 300 ms; on end the view stays visible and
		// the animation is cleared.
		Animation a = new TranslateAnimation(0, 0, -100, 0);
		a.setDuration(300);
		a.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				setVisibility(View.VISIBLE);
				clearAnimation();
			}
		});
		a.setFillAfter(true);
		startAnimation(a);

		// Replaces any pending hide with one 4000 ms from now.
		startHideTask(CUSTOM_HIDE_TIME);
	}

	@Override
	public void hide() {
		Animation animation = new TranslateAnimation(0, 0, 0, -100);
		animation.setDuration(300);
		animation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				setVisibility(View.GONE);
				clearAnimation();
			}
		});
		animation.setFillAfter(true);
		// The view must be visible for the slide-out to be drawn; GONE is set only when the
		// animation ends.
		setVisibility(View.VISIBLE);
		startAnimation(animation);

		// Cancels the pending auto-hide so it cannot fire during or after this hide; errors from
		// cancel are ignored.
		if (hideTimer != null) {
			try {
				hideTimer.cancel();
			} catch (Throwable throwable) {
			}
		}
		stopCurrentPositionTimer();
	}

	@Override
	public void setIsLive(boolean isLive) {
		//TODO: implement setIsLive()
	}

	/**
	 * Controls keep their default visibility; nothing to reset here
	 */
	@Override
	public void setDefaultVisibility() {
	}

	/**
	 * inflate document template to the screen
	 */
	protected void inflateLayout() {
		// attachToRoot true adds the inflated children straight into this layout.
		LayoutInflater.from(mContext).inflate(OSUtil.getLayoutResourceIdentifier("simple_media_controller"), this, true);
	}

	/**
	 * This controller has no cast button
	 */
	@Override
	public void initCastButton() {
	}

	/**
	 * init the play pause button click action
	 */
	protected void initPlayPauseBtn() {
		playPauseBtn = (ImageView) findViewById(OSUtil.getResourceId("play_pause_btn"));
		playPauseBtn.setOnClickListener(togglePlay);
	}

	protected void initSeekBar() {

		seekbarContainer = findViewById(OSUtil.getResourceId("seekbarContainer"));

		elapsedTime = (TextView) findViewById(OSUtil.getResourceId("time_elapsed"));
		totalTime = (TextView) findViewById(OSUtil.getResourceId("total_time"));
		midrollImageView = (MidrollView) findViewById(OSUtil.getResourceId("midroll_image"));

		seekbar = (SeekBar) findViewById(OSUtil.getResourceId("seekbar"));
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seek) {
				// The player seeks only on release; the flag is cleared and the poll restarted so
				// the thumb follows playback again.
				player.seekTo(seek.getProgress());
				seekingActionInProgress = false;

				startCurrentPositionTimer();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seek) {
				// The poll is stopped so it cannot move the thumb under the user's finger.
				seekingActionInProgress = true;
				player.seekStart(seek.getProgress());

				stopCurrentPositionTimer();
			}

			@Override
			public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
				// Only drags update the label here; the poll sets the label itself when it moves
				// the thumb.
				if (fromUser) {
					String text = StringUtil.parseDuration("" + progress);
					elapsedTime.setText(text);
				}
			}
		});
	}

	@Override
	public void toggleMediaControllerState() {
		// During hide's slide-out the view is still VISIBLE, so a toggle then calls hide again.
		if (getVisibility() == View.VISIBLE) {
			hide();
		} else {
			show();
		}
	}

	protected void startHideTask(int time) {
		stopHideTask();
		// Cancelling first leaves at most one pending hide on this controller.
		hideTimer = new Timer();
		hideTimer.schedule(new HideTask(), time);
	}

	public void startCurrentPositionTimer() {
		currentPositionTimer = new Timer();
		// First run after 200 ms, then every 200 ms; the Timer thread posts the view updates to
		// the UI thread.
		currentPositionTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						int progress = player.getCurrentPosition();
						String text = StringUtil.parseDuration("" + progress);
						elapsedTime.setText(text);

						if (!seekingActionInProgress) {
							seekbar.setProgress(progress);
						}
					}
				});
			}
		}, 200, 200);
	}

	@Override
	public void setPlayableItem(Playable playableItem) {

	}

	/**
	 * Social bar data is not used by this controller
	 */
	@Override
	public void setFBData(APSocialBarData data) {
	}

	/**
	 * HideTask timer implementation for task canceling
	 */
	protected class HideTask extends TimerTask {
		@Override
		public void run() {
			// While dragging, the hide is pushed back 2000 ms, and again each time it fires until
			// the drag ends.
			if (seekingActionInProgress) {
				// postpone hiding while the user is seeking
				startHideTask(2000);
				return;
			}

			// hide touches views, so it runs on the UI thread; its exceptions are ignored.
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						hide();
					} catch (Throwable throwable) {
					}
				}
			});
		}
	}


	@Override
	public MidrollView getMidrollImageView() {
		// Null until initView has run.
		return midrollImageView;
	}

	public void stopCurrentPositionTimer() {
		if (currentPositionTimer != null) {
			try {
				currentPositionTimer.cancel();
			} catch (Throwable throwable) {
			}
		}
	}

	@Override
	public void initSubtitlesBtn() {
		//TODO: implement initSubtitlesBtn()
	}
}
