/*
 * Implements the player plugin contract for the built-in player: it holds a list of playables and
 * either plays them inline in a given container through a GmfPlayer inside a VideoCellView, or
 * launches a fullscreen player activity, via an IMA preroll activity when ads apply. Inline use is
 * attachInline, which adds the cell view, then playInline, which finds a playable with a video URL
 * directly, from VideoUrlCache or through PlayerLoader; setupVideo then builds the VideoInfo and
 * ad URL and setupPlayer replaces and starts the GmfPlayer. After construction, state changes only
 * through setPlayerState, which records the state and emits it to getStateObservable subscribers.
 * A static field tracks the last attached inline wrapper so a lazy player can stop and detach it
 * first.
 */
package com.calletro.player.defaultplayer;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calletro.AppResources;
import com.calletro.activities.IMAPlayerActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.controller.PlayerLoader;
import com.calletro.model.APAdProviderType;
import com.calletro.model.APChannel;
import com.calletro.model.APModel;
import com.calletro.model.APVodItem;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.player.Player;
import com.calletro.player.PlayerLoaderI;
import com.calletro.player.defaultplayer.gmf.GmfPlayer;
import com.calletro.player.defaultplayer.gmf.cache.VideoUrlCache;
import com.calletro.player.defaultplayer.gmf.layeredvideo.PlaybackControlLayer;
import com.calletro.player.defaultplayer.gmf.model.VideoInfo;
import com.calletro.player.defaultplayer.gmf.view.VideoCellView;
import com.calletro.plugin_manager.playersmanager.ExtendedPlayerContract;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayableConfiguration;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.ui.ShareDialog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

public class DefaultPlayerWrapper extends BasePlayer implements ExtendedPlayerContract {

    /**
     * Plugin configuration key; its value is read as a string and parsed as a boolean.
     */
    private static final String KEY_CONFIG_INLINE_AUTO_PLAY = "inline_auto_play";

    /**
     * Shared across instances: the most recently attached inline wrapper, cleared when that wrapper
     * is removed. attachInline on a lazy
     * player stops and detaches it first.
     */
    private static DefaultPlayerWrapper currentInline = null;
    /**
     * The inline item; also the id source for PlayerLoader and the item handed to fullscreen.
     */
    private Playable mCurrentPlayable;
    private PlayableConfiguration mPlayableConfiguration;
    private VideoInfo mCurrentVideo;
    private String mCurrentImaAdUrl;
    private VideoCellView mVideoCellView;
    private ViewGroup videoContainerView;
    private ExtendedPlayerContract.State mCurrentState = ExtendedPlayerContract.State.DetachedFromCell;
    private PlayableConfiguration configuration;
    private GmfPlayer mGmfPlayer;
    /**
     * Position in getPlayableList used by next and previous navigation.
     */
    private int mCurrentPlayableIndex;
    /**
     * A PublishSubject does not replay, so subscribers see only states emitted after they
     * subscribe.
     */
    private PublishSubject<State> statePublishSubject = PublishSubject.create();
    private String mBroadcasterId;
    private boolean videoOnHold = false;
    /**
     * Start position handed to the fullscreen player, set when inline playback goes fullscreen.
     */
    private int mCurrentPostion = 0;
    private boolean mIsLazyPlayer = false;
    /**
     * Stays true unless setupConfiguration reads a value from the plugin parameters.
     */
    private boolean mIsInlineAutoPlay = true;

    PlaybackControlLayer.FullscreenCallback mFullscreenCB = new PlaybackControlLayer.FullscreenCallback() {
        @Override
        public void onGoToFullscreen(int currentPosition) {
            // Re-inits the manager's current player with only this playable, so startPlayer's
            // lookup of its first playable returns the inline item. With no configuration, an
            // inline position of 42000 opens fullscreen at 42000.
            PlayersManager.getCurrentPlayer().init(Collections.singletonList(mCurrentPlayable), getContext());
            mCurrentPostion = currentPosition;
            startPlayer(PlayerContract.NO_REQUEST_CODE, getContext(), false);
            AnalyticsAgentUtil.logFullscreenPressed(currentPosition);
        }

        @Override
        public void onReturnFromFullscreen(boolean returnFromFullscreen) {
            // The inline cell is detached only when the flag is true.
            if(returnFromFullscreen) {
                removeInline(videoContainerView);
            }
        }
    };

    private PlayerLoaderI mPlayerLoaderCB = new PlayerLoaderI() {
        @Override
        public String getItemId() {
            // Null for playables that are not APVodItem or APChannel.
            return DefaultPlayerWrapper.getCalletroModelID(mCurrentPlayable);
        }

        @Override
        public void onItemLoaded(Playable item) {
            // Called by PlayerLoader with the loaded item; setupVideo goes on to build and start
            // the player.
            setupVideo(item);
        }

        @Override
        public void showMediaErroDialog() {
            // Shown only for an Activity context, posted through runOnUiThread so it can be raised
            // from any thread.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), "Error downloading VOD item from CMS", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

        @Override
        public boolean isFinishing() {
            if (getContext() instanceof Activity) {
                return ((Activity) getContext()).isFinishing();
            }
            // A non-Activity context never reports finishing.
            return false;
        }

        @Override
        public Playable getPlayable() {
            return mCurrentPlayable;
        }
    };

    public static String getCalletroModelID(Playable playable) {
        if (isCalletroModel(playable)) {
            return (((APModel) playable).getId());
        } else {
            return null;
        }
    }

    private void goToNextVideo() {
        // Moves one step within bounds; with three items at index 2 there is no next.
        if (isNextAvailable()) {
            mCurrentPlayableIndex++;
            mCurrentPlayable = getPlayableList().get(mCurrentPlayableIndex);
            loadPlayable();
        }
    }

    private void goToPreviousVideo() {
        if (isPreviousAvailable()) {
            mCurrentPlayableIndex--;
            mCurrentPlayable = getPlayableList().get(mCurrentPlayableIndex);
            loadPlayable();
        }
    }

    public static boolean isCalletroModel(Playable playable) {
        return playable instanceof APVodItem || playable instanceof APChannel;
    }

    private boolean isNextAvailable() {
        // A single-item list is not a playlist, so neither next nor previous exists.
        return isPlayList() && mCurrentPlayableIndex + 1 < getPlayableList().size();
    }

    private boolean isPlayList() {
        return getPlayableList().size() > 1;
    }

    private boolean isPreviousAvailable() {
        return isPlayList() && mCurrentPlayableIndex - 1 >= 0;
    }

    private void loadPlayable() {
        // Three sources in order: the playable's own URL, a cached playable with the same id, then
        // an asynchronous load.
        if (StringUtil.isNotEmpty(mCurrentPlayable.getContentVideoURL())) {
            setupVideo(mCurrentPlayable);
        } else {
            Playable playable = VideoUrlCache.getPlayableForStreamId(mCurrentPlayable.getPlayableId());
            if (playable != null) {
                setupVideo(playable);
            } else {
                // The broadcaster id is re-read on each load.
                mBroadcasterId = AppData.getProperty("broadcasterId");
                new PlayerLoader(mPlayerLoaderCB, mBroadcasterId).loadItem();
            }
        }
    }

    private void playVideoWithPreroll(int requestCode, Context context) {
        Playable playable = getFirstPlayable();
        // The IMA activity is used only when a Google ad provider is configured; it reads the
        // configuration stored by playInFullscreen.
        if (AppData.getAdProvider(APAdProviderType.Google) != null) {
            IMAPlayerActivity.startIMAPlayerActivity(
                    context,
                    playable,
                    configuration.getAdsConfiguration().getUnitId(),
                    configuration.getAdsConfiguration().isCallPlayer(),
                    configuration.getAdsConfiguration().getCategoryId(),
                    configuration.getAdsConfiguration().getExtensionName(),
                    requestCode
            );
        } else {
            startPlayer(requestCode, context, getPlayableList().size() > 1);
        }
    }

    private void setupConfiguration(){

        Map playerConfigurationParams = getPluginConfigurationParams();
        if(playerConfigurationParams != null) {
            // Missing key gives true; a present value goes through Boolean.parseBoolean, so
            // anything but case-insensitive "true", e.g. "yes", gives false. With null params the
            // previous value stays.
            mIsInlineAutoPlay = playerConfigurationParams.containsKey(KEY_CONFIG_INLINE_AUTO_PLAY) ? Boolean.parseBoolean((String) playerConfigurationParams.get(KEY_CONFIG_INLINE_AUTO_PLAY)) : Boolean.TRUE;
        }
    }

    private void setupPlayer() {
        // State becomes Playing before the new player is built.
        setPlayerState(State.Playing);
        // The old player is released before replacement so this wrapper drives one GmfPlayer at a
        // time.
        if (mGmfPlayer != null) {
            mGmfPlayer.release();
        }
        mGmfPlayer = new GmfPlayer((Activity) getContext(), mVideoCellView, mCurrentVideo, mCurrentImaAdUrl, mCurrentPlayable);
        mGmfPlayer.setFullscreenCallback(mFullscreenCB);
        // The share action pauses playback and shares the first playable's public page, not
        // necessarily the current one.
        mGmfPlayer.addActionButton(ContextCompat.getDrawable(getContext(), AppResources.drawable.ic_action_share), "Share", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mGmfPlayer != null) {
                    mGmfPlayer.pause();
                }
                ShareDialog.showCaptureVideoShareDialog((Activity) getContext(),
                        getFirstPlayable().getPublicPageURL() + "?" + UrlSchemeUtil.addSnippestParams(0, 0),
                        getFirstPlayable().getPlayableName(), null);
            }
        });
        mGmfPlayer.play();
        mVideoCellView.setStreamPlayer(mGmfPlayer);
        mVideoCellView.setPlayerContract(this);

        // Tags the event as inline and names it by live versus VOD.
        Map<String, String> analyticsParams = mCurrentPlayable.getAnalyticsParams();
        analyticsParams.put("View", "Inline Player");
        AnalyticsAgentUtil.logTimedEvent(mCurrentPlayable.isLive() ? "Play Channel" : "Play VOD Item", analyticsParams);
    }

    private void setupVideo(Playable playable) {
        mCurrentPlayable = playable;
        // Ad URL precedence: the account extension named by the ads configuration when ads are not
        // skipped, otherwise the playable's preroll URL. If neither applies, no ad URL is set.
        if (mPlayableConfiguration != null && mPlayableConfiguration.getAdsConfiguration() != null
                && !mPlayableConfiguration.getAdsConfiguration().isSkipAd()) {
            mCurrentImaAdUrl = (String) AppData.getAPAccount().getExtension(mPlayableConfiguration.getAdsConfiguration().getExtensionName());
        } else if (mCurrentPlayable != null && !StringUtil.isEmpty(mCurrentPlayable.getPrerollVideoURL())) {
            mCurrentImaAdUrl = mCurrentPlayable.getPrerollVideoURL();
        } else {
            mCurrentImaAdUrl = null;
        }
        // Inline autoplay comes from configuration; lazy players are marked to start with audio.
        mCurrentVideo = new VideoInfo(mCurrentPlayable.getContentVideoURL(),
                mCurrentPlayable.getPlayableId(), mCurrentPlayable.isLive(), mIsInlineAutoPlay, mCurrentPlayable.getPlayableName());
        mCurrentVideo.setStartWithAudio(mIsLazyPlayer);
        // Caching by stream id lets a later loadPlayable for the same id skip the loader.
        VideoUrlCache.cachePlayableForStreamId(mCurrentPlayable.getPlayableId(), mCurrentPlayable);
        setupPlayer();
    }

    private void setupVideoCellView() {
        mVideoCellView.setIsInlineAutoPlay(mIsInlineAutoPlay);
    }

    private void startPlayer(int requestCode, Context context, boolean isPlayList) {
        Playable playable;
        // The manager's current player takes precedence over this wrapper's own list.
        if (PlayersManager.getCurrentPlayer() != null) {
            playable = PlayersManager.getCurrentPlayer().getFirstPlayable();
        } else {
            playable = getFirstPlayable();
        }

        // The playlist branch ignores both the configuration times and the saved position.
        if (isPlayList) {
            Player.startPlayerActivity(context, getPlayableList().toArray(new Playable[getPlayableList().size()]), requestCode);
        } else if (configuration != null) {
            Player.startPlayerActivity(context, playable, requestCode, configuration.getStartTime(), configuration.getEndTime());
        } else if (mCurrentPostion > 0) {
            Player.startPlayerActivity(context, playable, requestCode, mCurrentPostion);
        } else {
            Player.startPlayerActivity(context, playable, requestCode);
        }
    }

    @Override
    public void attachInline(ViewGroup videoContainer) {
        // Only lazy players evict the previous inline wrapper, which may be this one; non-lazy
        // attaches leave it playing but still take over currentInline.
        if (currentInline != null && mIsLazyPlayer) {
            currentInline.stopInline();
            currentInline.removeInline(currentInline.videoContainerView);
        }
        // A new cell view fills the container on each attach.
        mVideoCellView = new VideoCellView(videoContainer.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoContainer.addView(mVideoCellView, params);
        setupVideoCellView();
        setPlayerState(State.AttachedToCell);
        videoContainerView = videoContainer;
        currentInline = this;

    }

    @Override
    public PlayerType getPlayerType() {
        return PlayerType.Default;
    }

    public Observable<State> getStateObservable() {
        return statePublishSubject;
    }

    @Override
    public void init(Context mContext) {
        // setupConfiguration runs after the base init, whose plugin parameters it reads.
        super.init(mContext);
        setupConfiguration();
    }

    @Override
    public void init(List<Playable> playables, Context context) {
        super.init(playables, context);
        setupConfiguration();

    }

    @Override
    public boolean isAdPlaying() {
        // True only while the GmfPlayer reports its ad state as Playing.
        return mGmfPlayer != null && GmfPlayer.AdState.Playing.equals(mGmfPlayer.getAdState());
    }

    @Override
    public boolean isLazyPlayer() {
        return mIsLazyPlayer;
    }

    @Override
    public boolean isOnHold() {
        return videoOnHold;
    }

    @Override
    public boolean isPlayerPlaying() {
        // Reads the recorded state, not the GmfPlayer itself.
        return mCurrentState == State.Playing;
    }

    @Override
    public void pauseInline() {
        // The state becomes Paused even when no GmfPlayer exists yet.
        setPlayerState(State.Paused);
        if(mGmfPlayer != null) {
            mGmfPlayer.pause();
            mGmfPlayer.setActive(false);
            mGmfPlayer.setAdState(GmfPlayer.AdState.Paused);
        }
    }

    @Override
    public void playInFullscreen(PlayableConfiguration configuration, int requestCode, Context mContext) {
        this.configuration = configuration;
        // Preroll is tried only when an ads configuration exists and does not skip ads.
        if (this.configuration != null && this.configuration.getAdsConfiguration() != null && !this.configuration.getAdsConfiguration().isSkipAd()) {
            playVideoWithPreroll(requestCode, mContext);
        } else {
            startPlayer(requestCode, mContext, getPlayableList().size() > 1);
        }
    }

    @Override
    public void playInline() {
        // Ignored while an ad plays; otherwise inline playback restarts from the first playable.
        if (!isAdPlaying()) {
            mCurrentPlayable = getFirstPlayable();
            setPlayerState(State.LoadingPlayable);
            loadPlayable();
        }
    }

    @Override
    public void removeInline(ViewGroup videoContainer) {
        // The cell view stops receiving swipe events before it leaves the container.
        APMessageBroker.getInstance().removeListener(APBrokerNotificationTypes.SWIPE_PAGE_EVENT, mVideoCellView);
        videoContainer.removeView(mVideoCellView);
        // Cleared only if this is still the last attached wrapper, so removing an older one keeps
        // the newer reference.
        if (currentInline == this) {
            currentInline = null;
        }
        setPlayerState(State.DetachedFromCell);
    }

    @Override
    public void resumeInline() {

    }

    @Override
    public void setConfiguration(PlayableConfiguration configuration) {
        mPlayableConfiguration = configuration;
    }


    @Override
    public void setIsLazyPlayer(boolean isLazyPlayer) {
        mIsLazyPlayer = isLazyPlayer;
    }

    @Override
    public void setPlayerOnHold(boolean isOnHold) {
        videoOnHold = isOnHold;
    }

    @Override
    public void setPlayerState(State state) {
        mCurrentState = state;
        // Subscribers are called synchronously on the caller's thread.
        statePublishSubject.onNext(state);
    }

    @Override
    public void stopInline() {
        setPlayerState(State.Stop);
        if(mGmfPlayer != null) {
            mGmfPlayer.release();
        }
    }

}
