/*
 * Plays media through Vitamio's VideoView, which is also the view handed out for layout. Static
 * helpers check whether the Vitamio plugin is installed and, if it is missing, show an install
 * dialog that keeps only the market source under a localized button label. Instance methods run
 * the base analytics and then forward to the VideoView, with seek completion routed to onSeekEnd.
 * Media controller methods do nothing, and handleReload returns false.
 */
package com.calletro.player.wrappers;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.app.CustomApplication;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.APVideoViewWrapper;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.VitamioInstaller;
import io.vov.vitamio.widget.VideoView;

import java.util.Map;

public class VitamioPlayerWrapper extends PlayerViewWrapper {

	VideoView player;
	Context   mContext;
	boolean   isADVideo;

	public VitamioPlayerWrapper(Context context) {
		super(context);
	}

	/**
	 * Returns true when Vitamio is already usable; otherwise shows the installer dialog and
	 * returns false.
	 */
	public static boolean handleLiveStreamPrerequisites(Context context){
		boolean res = true;
		if (!isVitamioInstalled()){
			
			VitamioInstaller installer = new VitamioInstaller(context);
			installer.fillDefaultSources();
			Map<String, String> sources = installer.getSources();
			
			// The market uri is read before its entry is removed, then put back under the
			// localized button text.
			String marketUri = sources.get("Android Market");
			sources.remove("Android Market");
			sources.remove("Vitamio Website");
			
			sources.put(StringUtil.getTextFromKey("install_btn_title"), marketUri);
			installer.showInstallerDialog(StringUtil.getTextFromKey("plugin_install_title"), StringUtil.getTextFromKey("vitamio_install_message"), StringUtil.getTextFromKey("close_btn"));
			
			res = false;
		}
		
		return res;
	}
	
	public static boolean isVitamioInstalled(){
		boolean res = true;
		try {
			  // Only the not-compatible and not-found exceptions mean not installed; any other
			  // exception propagates.
			  VitamioInstaller.checkVitamioInstallation(CustomApplication.getAppContext());
		} catch (VitamioInstaller.VitamioNotCompatibleException e) {
			res = false;
		} catch (VitamioInstaller.VitamioNotFoundException e) {			
			res = false;			
		}
		
		return res;
	}
	
	@Override
	public int getCurrentPosition() {
		// Vitamio reports a long; the int cast holds up to 2147483647 ms, about 24.8 days.
		return (int) player.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return (int) player.getDuration();
	}

	@Override
	public View getPlayerView() {
		return player;
	}

	@Override
	public boolean handleReload() {
		return false;
	}

	@Override
	protected void init(Context context) {
		// Shadows the base mContext; it is set before super.init like the other fields here.
		mContext = context;
		super.init(context);
		player = new VideoView(context);

		player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

			@Override
			public void onSeekComplete(MediaPlayer mp) {
				VitamioPlayerWrapper.this.onSeekEnd();
			}
		});
	}

	@Override
	public boolean isPaused() {
		return false;
	}

	@Override
	public boolean isPlaying() {
		return player.isPlaying();

	}

	@Override
	public void pause() {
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
		player.setLayoutParams(layoutParam);

	}

	@Override
	public void setMediaController(Object controller) {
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
		this.onInfoListener = onInfoListener;
		player.setOnInfoListener(new MediaPlayer.OnInfoListener() {

			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				VitamioPlayerWrapper.this.onInfoListener.onInfo(mp, what,
						extra);

				// Always returns false after notifying the wrapped listener.
				return false;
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
		// The base method stores the uri; playStream is not overridden here, so only the next line
		// loads the stream.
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
		super.stopPlayback();
		player.stopPlayback();
	}

	@Override
	public void toggleMediaControllerState() {
	}

}
