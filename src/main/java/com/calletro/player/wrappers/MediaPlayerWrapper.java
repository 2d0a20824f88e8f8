/*
 * Plays media through an android.media.MediaPlayer that has no view of its own. The base
 * constructor calls init, which creates the player and sends seek completion to onSeekEnd for
 * analytics. Each playback call first runs the base method, which logs analytics using the
 * position from before the change, and then forwards to the player. Listener setters wrap the
 * app's listener types in MediaPlayer callbacks. setVideoURI only starts asynchronous preparation,
 * so start should follow the prepared callback.
 */
package com.calletro.player.wrappers;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import com.calletro.util.ui.APVideoViewWrapper;

public class MediaPlayerWrapper extends PlayerViewWrapper {

	/**
	 * Assigned in init while the superclass constructor is still running; it has no initializer,
	 * so that assignment survives after super returns.
	 */
	MediaPlayer player;
	MediaController mediaController;

	private APVideoViewWrapper.OnErrorListener errorListener;

	/**
	 * Shadows the base class's protected mContext; init sets this one and the base constructor
	 * sets the other.
	 */
	Context mContext;

	public MediaPlayerWrapper(Context context) {
		super(context);
	}

	@Override
	public int getCurrentPosition() {
		return player.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return player.getDuration();
	}

	@Override
	public View getPlayerView() {
		// No view is created, so callers get null and have nothing to add to a layout.
		return null;
	}

	@Override
	public boolean handleReload() {
		return true;
	}

	@Override
	protected void init(Context context) {
		mContext = context;
		super.init(context);
		player = new MediaPlayer();

		player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

			@Override
			public void onSeekComplete(MediaPlayer mp) {
				MediaPlayerWrapper.this.onSeekEnd();
			}
		});
	}

	@Override
	public boolean isPaused() {
		// Always false, so the base onPause never sets mWasPaused for this player.
		return false;
	}

	@Override
	public boolean isPlaying() {
		return player.isPlaying();

	}

	@Override
	public void pause() {
		// super.pause runs first so that the cached position is read before the player pauses.
		super.pause();
		player.pause();

	}

	@Override
	public void seekTo(int position) {
		super.seekTo(position);
		player.seekTo(position);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams layoutParam) {
	}

	@Override
	public void setMediaController(Object controller) {
		// A controller that is not a MediaController throws ClassCastException;
		// toggleMediaControllerState needs this set first because it has no null check.
		mediaController = (MediaController) controller;
	}

	@Override
	public void setOnErrorListener(final APVideoViewWrapper.OnErrorListener listener) {
		// Kept so setVideoURI can report data-source failures to the same listener.
		errorListener = listener;
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// The returned value goes back to MediaPlayer; returning false there makes
				// MediaPlayer call the completion listener as well.
				return listener.onError(mp, what, extra);

			}
		});
	}

	@Override
	public void setOnInfoListener(APVideoViewWrapper.OnInfoListener onInfoListener) {
		this.onInfoListener = onInfoListener;
		player.setOnInfoListener(new MediaPlayer.OnInfoListener() {

			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				MediaPlayerWrapper.this.onInfoListener.onInfo(mp, what, extra);

				// Always reports the info event as handled, whatever the wrapped listener does.
				return true;
			}
		});
	}

	@Override
	public void setOnPlaybackCompletionListener(
			final APVideoViewWrapper.OnPlaybackCompletionListener listener) {
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				listener.onPlayabackCompletion(mp);

			}
		});
	}

	@Override
	public void setOnPreparedListener(final APVideoViewWrapper.OnPreparedListener listener) {
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				listener.onPrepared(mp);
			}
		});
	}

	@Override
	public void setVideoURI(Uri uri) {
		// setDataSource is accepted only while the player is idle, and prepareAsync returns before
		// preparation ends, so start belongs in the prepared listener. The base uri is stored only
		// when both calls succeed; failures are printed and passed to the error listener.
		try {
			player.setDataSource(uri.toString());
			player.prepareAsync();
			super.setVideoURI(uri);
		} catch (Exception e) {
			e.printStackTrace();
			if (errorListener != null) {
				// Any exception from setDataSource or prepareAsync is reported as an unknown error
				// with extra 0.
				errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	@Override
	public void start() {
		super.start();
		player.start();

	}

	@Override
	public void stopPlayback() {
		super.stopPlayback();
		// stop leaves the MediaPlayer in the Stopped state, where it must be prepared again before
		// it can play.
		player.stop();
	}

	@Override
	public void toggleMediaControllerState() {
		if (mediaController.isShowing()) {
			mediaController.hide();
		} else {
			mediaController.show();
		}
	}
}
