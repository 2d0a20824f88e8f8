package com.calletro.controller;

import android.net.Uri;

import com.calletro.loader.json.APChannelLoader;
import com.calletro.loader.json.APVodItemLoader;
import com.calletro.loader.string.APPrerollUrlLoader;
import com.calletro.model.APChannel;
import com.calletro.model.APVodItem;
import com.calletro.player.PlayerLoaderI;
import com.calletro.player.StreamUrlParser;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.RedirectTrackerTask;

/**
 * 
 * Class that loads the vod items and channels required by the player.
 * The main entry is to call loadItem() and whatever comes on onItemLoaded() is
 * what should be played
 *
 */
public class PlayerLoader  implements AsyncTaskListener {
	APVodItemLoader vodItemLoader;
	APChannelLoader channelLoader;

	Playable playable;

	String accountId;
	String broadcasterId;

	//used for callbacks
	PlayerLoaderI player;

	public PlayerLoader(PlayerLoaderI player){
		this(player, null);
	}

	public PlayerLoader(PlayerLoaderI player, String broadcasterId){
		this.player = player;
		this.accountId = AppData.getProperty("accountId");

		//We first check from passed params if not null, otherwise we invoke it from the AppData
		this.broadcasterId = StringUtil.isEmpty(broadcasterId) ?  AppData.getProperty("broadcasterId") : broadcasterId;
	}

	public void loadItem(){
		String itemId = player.getItemId();
		playable = player.getPlayable();
		// A playable that already has a content url is handed over without loading.
		if (playable != null && StringUtil.isNotEmpty(playable.getContentVideoURL())){
			player.onItemLoaded(playable);
		}
		else if (playable instanceof APChannel) {
			channelLoader = new APChannelLoader(this, itemId, accountId, broadcasterId);
			channelLoader.loadBean();
		}
		else if (playable instanceof APVodItem) {
			vodItemLoader = new APVodItemLoader(this, itemId, accountId, broadcasterId);
			vodItemLoader.loadBean();
		}
	}

	/**
	 * Resolves the preroll url through its redirect when configured, then prepares the stream url
	 */
	private void loadPreroll(Playable playable){
		String prerollUrl =  playable.getPrerollVideoURL();

		// The preroll redirect is resolved only when a preroll url exists and the property is on.
		if (!StringUtil.isEmpty(prerollUrl) && AppData.getBooleanProperty("useRedirectForVideoPreroll")){
			new APPrerollUrlLoader(new PrerollUrlListener(), prerollUrl).loadUrls();
		}
		else
			prepareStreamUrl();
	}

	@Override
	public void handleException(Exception e) {
		// The error dialog is shown only while the player is still active.
		if (player != null && !player.isFinishing()){
			player.showMediaErroDialog();
		}
	}

	@Override
	public void onTaskComplete(Object result) {
		// Swaps in the loaded bean. The loader for playable's type must have been created by
		// loadItem, or this throws.
		if (playable instanceof APChannel)
			playable = channelLoader.getBean();
		else if (playable instanceof APVodItem)
			playable = vodItemLoader.getBean();

		// check if we need to load the preroll url
		loadPreroll(playable);            
	}

	@Override
	public void onTaskStart() {

	}

	/**
	 * Parses the channel stream url or follows the vod item redirect when needed, then hands the playable to the player
	 */
	protected void prepareStreamUrl(){
		String streamUrl = playable.getContentVideoURL();
		// Channel urls carrying ap_parse=true are parsed first. The ap_parse_param query value is
		// passed along, and it is null when absent.
		if(playable instanceof APChannel && !StringUtil.isEmpty(streamUrl) && streamUrl.contains("ap_parse=true")){
			StreamUrlParser parser = new StreamUrlParser((APChannel)playable,new AsyncTaskListener(){

				@Override
				public void onTaskStart() {
				}

				@Override
				public void onTaskComplete(Object result) {
					onParsed((Boolean) result);
				}

				// The player is called whatever the parse result is.
				public void onParsed(Boolean result) {

					// So now we can start playing the playable
					player.onItemLoaded(playable);
				}

				@Override
				public void handleException(Exception e) {
					PlayerLoader.this.handleException(e);
				}
			});
			parser.execute(streamUrl, Uri.parse(streamUrl).getQueryParameter("ap_parse_param"));
		}
		else if (playable instanceof APVodItem) {
			// If the property is set to follow the redirect, then we need to follow the redirect and use the new stream url
			if (AppData.getBooleanProperty("usePlayerFollowRedirect")) {
				final APVodItem vodItem = (APVodItem)playable;
				RedirectTrackerTask task = new RedirectTrackerTask(new AsyncTaskListener(){
					@Override
					public void onTaskStart() {
					}

					@Override
					public void onTaskComplete(Object result) {
						onRedirectResolved((String) result);
					}

					public void onRedirectResolved(String result) {
						// An empty resolved url shows the error. Only a failure falls back to the
						// original stream url.
						if (!StringUtil.isEmpty(result)){
							vodItem.setStream_url(result);
							player.onItemLoaded(vodItem);
						}
						else
							player.showMediaErroDialog();
					}

					@Override
					public void handleException(Exception e) {
						player.onItemLoaded(vodItem);
					}
				});

				task.execute(vodItem.getStream_url());
			}
			else {
				player.onItemLoaded(playable);
			}
		}
		else {
			player.onItemLoaded(playable);
		}
	}

	private class PrerollUrlListener implements AsyncTaskListener {

		@Override
		public void onTaskStart() {
		}

		@Override
		public void onTaskComplete(Object result) {
			onPrerollUrlResolved((String) result);
		}

		public void onPrerollUrlResolved(String result) {
			// Only vod items keep the resolved preroll url, and channels continue unchanged.
			if(playable instanceof APVodItem)
				((APVodItem)playable).setPreroll_url(result);

			prepareStreamUrl();
		}

		@Override
		public void handleException(Exception e) {
			// A failed redirect leaves the vod item without a preroll url, and the stream is still
			// prepared.
			if(playable instanceof APVodItem)
				((APVodItem)playable).setPreroll_url(null);
			prepareStreamUrl();
		}
	}
}
