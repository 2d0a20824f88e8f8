/*
 * Wraps LVMediaPlayer and its LVSurfaceView. setVideoURI registers a surface callback for the new
 * URL. When the surface is created, that callback binds the view, sets the data source and calls
 * prepareAsync. When the surface is destroyed, the player is released and set to null. Each
 * listener setter stores the app listener and installs an adapter on the current player, so it
 * needs a non-null player. getCurrentPosition falls back to the last captured position when the
 * player cannot answer.
 */
package com.calletro.player.wrappers;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.APVideoViewWrapper;
import com.drataza.LVSurfaceView;
import com.drataza.lvmediaplayer.LVMediaPlayer;

/**
 * This wrapper implements the drataZa media player.
 *
 * The data source is set and prepared once the player's surface has been created,
 * and the player is released when the surface is destroyed.
 */
public class LVMediaPlayerWrapper extends PlayerViewWrapper{

	private static final String TAG = LVMediaPlayerWrapper.class.getSimpleName();
	Context mContext;
	public LVMediaPlayer player;
	LVSurfaceView playerView;
	
	SurfaceHolder.Callback holderCallback = null;
	
	long mCurrentPosition = 0;
	
	private APVideoViewWrapper.OnPlaybackCompletionListener onPlaybackCompletionListener = null;
	private APVideoViewWrapper.OnPreparedListener onPreparedListener = null;
	private APVideoViewWrapper.OnErrorListener onErrorListener = null;

	public LVMediaPlayerWrapper (Context context){
		super(context);
	}

	private boolean holderCallbackAttached = false;

	/**
	 * The path is fixed when setVideoURI creates the callback.
	 */
	private class HolderCallback implements SurfaceHolder.Callback { 
		String path;
		
		public HolderCallback(String path){
			this.path = path;
		}

	    @Override
	    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { 

	    } 

	    @Override
	    public void surfaceCreated(SurfaceHolder holder) { 
	        try { 
	    		// The view is bound before the data source is set and preparation starts.
	    		player.setVideoView(playerView);

	        	player.setDataSource(path);
	        	player.prepareAsync();
	        } catch (Exception e) { 
	            Log.e(TAG, "Failed to set path "+path+" - "+e.getClass()+" :: "+e.getMessage()); 
	            // A setup failure is reported with what and extra both 0; this requires an error
	            // listener to have been set.
	            onErrorListener.onError(player, 0, 0);
	        } 
	    }

	    @Override
	    public void surfaceDestroyed(SurfaceHolder holder) {
	    	APLogger.debug(TAG, "surfaceDestroyed");
	    	// The null check makes a second destroy a no-op; afterwards getDuration returns 0 and
	    	// getCurrentPosition falls back to lastCurrentPosition.
	    	if (player!=null){
	    		player.setVideoView(null);
	    		APLogger.debug(TAG, "release");
	    		player.release();
	    		player = null;
	    	}
	    } 
	}
	
	public void captureCurrentPosition(){
		// Snapshot taken while the player is usable, so it can serve as the fallback position
		// later.
		lastCurrentPosition = getCurrentPosition();
	}

	int lastCurrentPosition = 0;
	
	@Override
	public int getCurrentPosition(){
		int result = 0;
		try{
			// Any Throwable, including the NullPointerException after release, yields the last
			// captured position, which is 0 if none was captured.
			result = player.getCurrentPosition();
		}
		catch (Throwable e) {
			result = lastCurrentPosition;
		}
		
		return result;
	}
	
	@Override
	public int getDuration(){
		return player!=null ? player.getDuration() : 0;
	}

	public int getLastCurrentPosition(){
		return lastCurrentPosition; 
	}
	
	@Override
	public View getPlayerView() {
		return playerView;
	}

	@Override
	public boolean handleReload() {
		return false;
	}

	@Override
	public void init(Context context) {
		mContext = context;
		super.init(context);
		player = new LVMediaPlayer(context);
		player.setLooping(false);
		
		String vcasBootAddress = AppData.getProperty("vcasBootAddress");
		// The Verimatrix settings are applied only when the property is non-empty.
		if (!StringUtil.isEmpty(vcasBootAddress)) player.setVerimatrixBootAddress(vcasBootAddress);
		
		String vcasCompanyName = AppData.getProperty("vcasCompanyName");
		if (!StringUtil.isEmpty(vcasCompanyName)) player.setVerimatrixCompanyName(vcasCompanyName);
		
		// The surface view is created once and kept across init calls, while a new player is
		// created on every call.
		if (playerView==null){
			playerView = new LVSurfaceView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		    playerView.setLayoutParams(params);
		}
		
		player.setOnSeekCompleteListener(new LVMediaPlayer.OnSeekCompleteListener() {
			
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				// Seek completion is forwarded to the base class.
				onSeekEnd();
			}
		});
	}
	

	@Override
	public boolean isPaused() {
		// Paused state is not tracked here, so this is always false.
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
	public void seekTo(int mil) {
		super.seekTo(mil);
		player.seekTo(mil);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams dim) {
		playerView.setLayoutParams(dim);
	}

	@Override
	public void setMediaController(Object controller) {
	}

	@Override
	public void setOnErrorListener(APVideoViewWrapper.OnErrorListener onErrorListener) {
		this.onErrorListener = onErrorListener;
		player.setOnErrorListener(new LVMediaPlayer.OnErrorListener(){
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				APLogger.debug(TAG, "onError");
				// When a completion listener is set, errors are reported as completion instead of
				// as errors.
				if (onPlaybackCompletionListener!=null)
					onPlaybackCompletionListener.onPlayabackCompletion(mp);
				else
					LVMediaPlayerWrapper.this.onErrorListener.onError(mp, what, extra);
				return true;
			}});
	}

	@Override
	public void setOnInfoListener(APVideoViewWrapper.OnInfoListener onInfoListener) {
		this.onInfoListener = onInfoListener;
		player.setOnInfoListener(new LVMediaPlayer.OnInfoListener(){
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				LVMediaPlayerWrapper.this.onInfoListener.onInfo(mp, what, extra);
				return true;
			}});
	}

	@Override
	public void setOnPlaybackCompletionListener(
			APVideoViewWrapper.OnPlaybackCompletionListener onPlaybackCompletionListener) {
		this.onPlaybackCompletionListener = onPlaybackCompletionListener;
		player.setOnCompletionListener(new LVMediaPlayer.OnCompletionListener(){
			@Override
			public void onCompletion(MediaPlayer mp) {
				Log.d(TAG, "onPlayabackCompletion");
				LVMediaPlayerWrapper.this.onPlaybackCompletionListener.onPlayabackCompletion(mp);
			}});
	}

	@Override
	public void setOnPreparedListener(APVideoViewWrapper.OnPreparedListener onPreparedListener) {
		this.onPreparedListener = onPreparedListener;
		player.setOnPreparedListener(new LVMediaPlayer.OnPreparedListener(){

			@Override
			public void onPrepared(MediaPlayer mp) {
				APLogger.debug(TAG, "onPrepared");
				LVMediaPlayerWrapper.this.onPreparedListener.onPrepared(mp);
			}});
	}

	@Override
	public void setVideoURI(Uri uri) {
		super.setVideoURI(uri);
		
		String urlString = uri.toString();
		
        // Removing the previous callback first means only the latest URL is loaded when the
        // surface is created; on the first call holderCallback is null.
        playerView.getHolder().removeCallback(holderCallback);
        holderCallback = new HolderCallback(urlString);
        playerView.getHolder().addCallback(holderCallback);				

		APLogger.debug(TAG, "setVideoURI :: "+urlString);
	}

	@Override
	public void start() {
		super.start();
		player.start();	
	}
	
	@Override
	public void stopPlayback() {
		// Guards the case where the surface was destroyed and the player released; in that case
		// super.stopPlayback is skipped too.
		if (player!=null){
			super.stopPlayback();
			player.stop();
		}
	}
	
	@Override
	public void toggleMediaControllerState() {
	}

}
