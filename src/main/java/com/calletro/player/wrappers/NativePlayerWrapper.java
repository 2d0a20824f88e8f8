/*
 * Plays media through an android.widget.VideoView, which is also the view handed out for layout.
 * The MediaPlayer behind the VideoView is only reachable through the prepared callback set by
 * setOnPreparedListener. It is cached in mp and cleared by setVideoURI and stopPlayback, so
 * subtitle toggling, subtitle detection and the info listener work only between preparation and
 * the next reset. Playback calls run the base analytics first and then forward to the VideoView.
 */
package com.calletro.player.wrappers;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.calletro.util.ui.APVideoViewWrapper;

public class NativePlayerWrapper extends PlayerViewWrapper {

	private APVideoViewWrapper.OnPlaybackCompletionListener onCompletionADListener = null;

	VideoView       player;
	/**
	 * Set only in the prepared callback; null before preparation and after setVideoURI or
	 * stopPlayback.
	 */
	MediaPlayer     mp;
	MediaController mediaController;

	public NativePlayerWrapper(Context context) {
		super(context);
	}

	/**
	 * Selects or deselects every subtitle track by index and does nothing while mp is null. For
	 * example, tracks [video, audio, subtitle] act on index 2 only.
	 */
	private void toggleSubsState(boolean state) {

		if (mp != null) {
			MediaPlayer.TrackInfo[] trackInfo = mp.getTrackInfo();
			for (int i = 0; i < trackInfo.length; i++) {
				if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE) {
					if (state == true)
						mp.selectTrack(i);
					else
						mp.deselectTrack(i);
				}
			}
		}

	}

	public void addSubtitles() {
		toggleSubsState(true);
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
		return player;
	}

	@Override
	public boolean handleReload() {
		return true;
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		player = new VideoView(context);
	}

	@Override
	public boolean isPaused() {
		return false;
	}

	@Override
	public boolean isPlaying() {
		return player.isPlaying();
	}

	/**
	 * Reports whether any subtitle track exists, not whether one is selected; false while mp is
	 * null.
	 */
	public boolean isSubtitlesEnabled() {
		MediaPlayer.TrackInfo[] trackInfo;
		if (mp != null) {
			trackInfo = mp.getTrackInfo();
			for (int i = 0; i < trackInfo.length; i++) {
				if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onRestart() {
		super.onRestart();
		player.setVisibility(View.GONE);
		player.setVisibility(View.VISIBLE);
	}

	@Override
	public void pause() {
		super.pause();
		player.pause();

	}

	@Override
	protected void playStream(Uri uri) {
		super.playStream(uri);
		player.setVideoURI(uri);
	}

	@Override
	public void removeSubtitles() {
		toggleSubsState(false);
	}

	@Override
	public void seekTo(int position) {
		super.seekTo(position);
		player.seekTo(position);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams layoutParam) {
		player.setLayoutParams(layoutParam);

	}

	@Override
	public void setMediaController(Object controller) {

		// A null controller is accepted; toggleMediaControllerState checks for it.
		mediaController = (MediaController) controller;

		player.setMediaController(mediaController);
	}

	@Override
	public void setOnErrorListener(final APVideoViewWrapper.OnErrorListener listener) {
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return listener.onError(mp, what, extra);

			}
		});
	}

	@Override
	public void setOnInfoListener(APVideoViewWrapper.OnInfoListener onInfoListener) {
		// Before preparation mp is null, so the listener is neither stored nor registered and this
		// call has no effect.
		if (mp != null) {
			this.onInfoListener = onInfoListener;
			mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {

				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					NativePlayerWrapper.this.onInfoListener.onInfo(mp, what,
							extra);

					// Always reports the info event as handled.
					return true;
				}
			});
		}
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
				// The only place mp is assigned. If this setter is never called, the subtitle and
				// info-listener methods keep doing nothing.
				NativePlayerWrapper.this.mp = mp;
				listener.onPrepared(mp);
			}
		});
	}

	@Override
	public void setVideoURI(Uri uri) {
		// Cleared before the new stream loads so that subtitle calls cannot act on the previous
		// stream's player.
		mp = null;
		// The base method stores the uri and calls playStream, which also passes it to the
		// VideoView before the next line does.
		super.setVideoURI(uri);
		player.setVideoURI(uri);
	}

	@Override
	public void start() {
		super.start();
		player.start();
	}

	@Override
	public void stopPlayback() {
		// Cleared first, because the VideoView releases its player on stopPlayback.
		mp = null;
		super.stopPlayback();
		player.stopPlayback();
	}

	@Override
	public void toggleMediaControllerState() {
		if (mediaController != null) {
			if (mediaController.isShowing()) {
				mediaController.hide();
			} else {
				mediaController.show();
			}
		}
	}

}
