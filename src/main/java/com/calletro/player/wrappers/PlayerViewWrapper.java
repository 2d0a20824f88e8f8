/*
 * Provides the shared base for player backends that implement PlayerView. It holds the current
 * uri, cached positions and lifecycle flags, and reports playback, seek, pause and stop events to
 * AnalyticsAgentUtil. Subclasses override the playback methods and call super before acting on
 * their own player, so positions are read before the player changes. The constructor calls the
 * overridable init, so subclass setup there runs before the subclass's own field initializers and
 * constructor body.
 */
package com.calletro.player.wrappers;

import android.content.Context;
import android.net.Uri;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.model.APChannel;
import com.calletro.model.APProgram;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.OSUtil;
import com.calletro.util.ui.APVideoViewWrapper;

import java.util.HashMap;
import java.util.Map;

public abstract class PlayerViewWrapper implements PlayerView{

	protected Context mContext;
	protected Uri uri;
	/**
	 * Written by pause, and by stopPlayback from mCurrentPosition; read by
	 * getCachedCurrentPosition and for the stop event.
	 */
	protected int cachedCurrentPosition;
	/**
	 * Captured in onPause so that stopPlayback can log the position reached before going to the
	 * background.
	 */
	protected int mCurrentPosition = 0;

	protected boolean mWasPlaying = false;
	protected boolean mWasPaused = false;
	protected boolean mActivityWasStoped = false;
	protected APVideoViewWrapper.OnInfoListener onInfoListener = null;


	public PlayerViewWrapper(Context context){
		mContext = context;
		// Runs a subclass override before that subclass is constructed; a field initializer in the
		// subclass would overwrite whatever init assigned.
		init(context);
	}
	
	public static void checkAvailable(){
		
	}

	public void addSubtitles() {
	}

	public int getCachedCurrentPosition() {
		return cachedCurrentPosition;
	}

	public Uri getUri() {
		return uri;
	}

	public void handleError(String message) {
		AnalyticsAgentUtil.handlePlayerError(message);
	}

	protected void init(Context context) {
	}

	public boolean isSubtitlesEnabled() {
		return false;
	}

	public void onCreate() {

	}



	public void onDestroy() {

	}

	public void onPause() {
		mCurrentPosition = getCurrentPosition();

		// A playing player wins over a paused one. This method only ever sets these flags to true.
		if (isPlaying())
			mWasPlaying = true;
		else if (isPaused())
			mWasPaused = true;

		AnalyticsAgentUtil.logPlayerEnterBackground();

	}

	public void onRestart() {

	}

	public void onResume() {
		mActivityWasStoped = false;
	}

	public void onSeekEnd() {
		AnalyticsAgentUtil.logSeekEndEvent(getCurrentPosition());
	}

	public void onSeekStart(int step) {
		AnalyticsAgentUtil.logSeekStartEvent(step);
	}

	public void onStart() {

	}

	public void onStop() {
		mActivityWasStoped = true;
	}

	public void onVideoEnd() {
		AnalyticsAgentUtil.logVideoEndEvent(getCurrentPosition());
	}

	public void pause() {

		cachedCurrentPosition = getCurrentPosition();
		// A pause at position 0 is not logged.
		if (cachedCurrentPosition > 0)
			AnalyticsAgentUtil.logPauseEvent(cachedCurrentPosition);
	}

	protected void playStream(Uri uri) {

	}

	public void removeSubtitles() {
	}

	public void seekTo(int position) {
		// Logs the target position, and only once playback has moved past 0.
		if (getCurrentPosition() > 0)
			AnalyticsAgentUtil.logSeekEndEvent(position);

	}

	public void setPlayable(Playable playable) {
		
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("IDTV", playable.getContentVideoURL());
		params.put("title", playable.getPlayableName());
		params.put("os", "Android");
		params.put("device", OSUtil.getDeviceModel());
		params.put("playerId", OSUtil.getApplicationName());

		// Only channels add an eventName, taken from the next program when there is one.
		if (playable instanceof APChannel) {
			APChannel mChannel = (APChannel) playable;
			APProgram program = mChannel.getNext_program();
			if (program != null)
				params.put("eventName", program.getName());
		}

		AnalyticsAgentUtil.generalPlayerInfoEvent(params);
	}

	public void setVideoURI(Uri uri) {
		this.uri = uri;

		// The uri is stored before playStream runs, so getUri already returns the new value inside
		// the hook.
		playStream(uri);

	}

	public void start() {
		AnalyticsAgentUtil.logPlayEvent(getCurrentPosition());
		AnalyticsAgentUtil.getInstance().enableVideoEvents();

	}

	public void stopPlayback() {

		// Example: onPause at 42000 ms, then stopPlayback logs a stop at 42000. With no onPause or
		// pause, both values stay 0 and nothing is logged.
		if (mCurrentPosition > 0)
			cachedCurrentPosition = mCurrentPosition;

		if (cachedCurrentPosition != 0)
			AnalyticsAgentUtil.logStopEvent(cachedCurrentPosition);
	}

}
