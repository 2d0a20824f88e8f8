package com.calletro.player.defaultplayer.gmf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.player.defaultplayer.gmf.layeredvideo.PlaybackControlLayer;
import com.calletro.player.defaultplayer.gmf.layeredvideo.VideoPlayer;
import com.calletro.player.defaultplayer.gmf.mediacontroller.ObservablePlayerControl;
import com.calletro.player.defaultplayer.gmf.model.VideoInfo;
import com.calletro.player.defaultplayer.gmf.view.InlineCellFocusListener;
import com.calletro.player.defaultplayer.gmf.view.VideoCellView;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.APLogger;
import com.calletro.util.StringUtil;
import com.calletro.util.ads.ima.IMAPlayer;
import com.calletro.util.ads.ima.IMATrackingVideoView;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

/**
 * Plays a VideoInfo in a container: an IMA preroll first when an ad URL is given, then the content
 * under the playback controls. In a VideoCellView it is the inline player; anywhere else it is
 * fullscreen, and its fullscreen button returns.
 */
public class GmfPlayer implements InlineCellFocusListener, AdErrorEvent.AdErrorListener,
        AdEvent.AdEventListener, AdsLoader.AdsLoadedListener, IMATrackingVideoView.CompleteCallback {

    private static final String TAG = "GmfPlayer";

    public enum AdState {
        None, Loading, Playing, Paused, Finished
    }

    private final Activity activity;
    private final FrameLayout container;
    private final VideoInfo videoInfo;
    private final String imaUrl;
    private final Playable playable;
    private final VideoPlayer videoPlayer;
    private final ObservablePlayerControl control;
    private final PlaybackControlLayer controlLayer;
    private AdState adState = AdState.None;
    private IMAPlayer imaPlayer;
    private AdsLoader adsLoader;
    private AdsManager adsManager;
    private boolean adPauseRequested;
    private boolean started;
    private boolean released;

    public GmfPlayer(Activity activity, FrameLayout container, VideoInfo videoInfo, String imaUrl) {
        this(activity, container, videoInfo, imaUrl, null);
    }

    public GmfPlayer(Activity activity, FrameLayout container, VideoInfo videoInfo, String imaUrl, Playable playable) {
        this.activity = activity;
        this.container = container;
        this.videoInfo = videoInfo;
        this.imaUrl = imaUrl;
        this.playable = playable;
        videoPlayer = new VideoPlayer(activity);
        videoPlayer.setVolume(videoInfo.isStartWithAudio());
        control = new ObservablePlayerControl(videoPlayer);
        controlLayer = new PlaybackControlLayer(activity, control, videoInfo, !(container instanceof VideoCellView));
        videoPlayer.addPlaybackListener(controlLayer);
        container.addView(videoPlayer.getView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        container.addView(controlLayer.getView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addActionButton(Drawable icon, String description, View.OnClickListener listener) {
        controlLayer.addActionButton(icon, description, listener);
    }

    public void setFullscreenCallback(PlaybackControlLayer.FullscreenCallback callback) {
        controlLayer.setFullscreenCallback(callback);
    }

    public AdState getAdState() {
        return adState;
    }

    public void setAdState(AdState adState) {
        this.adState = adState;
    }

    /**
     * The first call starts the preroll or the content; later calls resume what was paused.
     */
    public void play() {
        if (released) {
            return;
        }
        if (!started) {
            started = true;
            if (StringUtil.isNotEmpty(imaUrl)) {
                requestAd();
            } else {
                playContent();
            }
        } else if (adState == AdState.Paused && imaPlayer != null) {
            adState = AdState.Playing;
            if (adPauseRequested) {
                adPauseRequested = false;
                adsManager.start();
            } else {
                imaPlayer.getVideo().start();
            }
        } else if (adState == AdState.Loading) {
            adPauseRequested = false;
        } else if (adState != AdState.Loading && adState != AdState.Playing) {
            control.start();
        }
    }

    public void pause() {
        if (adState == AdState.Playing && imaPlayer != null) {
            imaPlayer.getVideo().pause();
            adState = AdState.Paused;
        } else if (adState == AdState.Loading) {
            adPauseRequested = true;
        } else if (videoPlayer.isPlaying()) {
            control.pause();
        }
    }

    public void release() {
        released = true;
        removeAdPlayer();
        controlLayer.release();
        videoPlayer.release();
        container.removeView(videoPlayer.getView());
    }

    /**
     * An inactive player keeps its video but hides its controls.
     */
    public void setActive(boolean active) {
        if (active) {
            controlLayer.moveSurfaceToForeground();
        } else {
            controlLayer.moveSurfaceToBackground();
        }
    }

    @Override
    public void focusGained() {
        setActive(true);
        play();
    }

    @Override
    public void focusLost() {
        pause();
        setActive(false);
    }

    private void playContent() {
        if (released) {
            return;
        }
        removeAdPlayer();
        if (playable != null) {
            AnalyticsAgentUtil.generalPlayerInfoEvent(playable.getAnalyticsParams());
        }
        videoPlayer.load(videoInfo.getContentUrl());
        if (videoInfo.isAutoPlay()) {
            control.start();
        }
    }

    private void requestAd() {
        adState = AdState.Loading;
        ImaSdkFactory factory = ImaSdkFactory.getInstance();
        imaPlayer = new IMAPlayer(activity);
        imaPlayer.setCompletionCallback(this);
        container.addView(imaPlayer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdDisplayContainer adDisplayContainer = factory.createAdDisplayContainer();
        adDisplayContainer.setAdContainer(imaPlayer.getUiContainer());
        adDisplayContainer.setPlayer(imaPlayer);
        adsLoader = factory.createAdsLoader(activity, factory.createImaSdkSettings());
        adsLoader.addAdErrorListener(this);
        adsLoader.addAdsLoadedListener(this);
        AdsRequest request = factory.createAdsRequest();
        request.setAdTagUrl(imaUrl);
        request.setAdDisplayContainer(adDisplayContainer);
        adsLoader.requestAds(request);
    }

    private void removeAdPlayer() {
        if (adsManager != null) {
            adsManager.removeAdErrorListener(this);
            adsManager.removeAdEventListener(this);
            adsManager.destroy();
            adsManager = null;
        }
        if (adsLoader != null) {
            adsLoader.removeAdErrorListener(this);
            adsLoader.removeAdsLoadedListener(this);
            adsLoader = null;
        }
        if (imaPlayer != null) {
            imaPlayer.getVideo().stopPlayback();
            container.removeView(imaPlayer);
            imaPlayer = null;
        }
    }

    private void onAdFinished() {
        if (adState != AdState.Finished) {
            adState = AdState.Finished;
            playContent();
        }
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
        adsManager = event.getAdsManager();
        adsManager.addAdErrorListener(this);
        adsManager.addAdEventListener(this);
        adsManager.init();
    }

    @Override
    public void onAdEvent(AdEvent event) {
        switch (event.getType()) {
            case LOADED:
                if (adPauseRequested) {
                    adState = AdState.Paused;
                } else {
                    adState = AdState.Playing;
                    adsManager.start();
                }
                break;
            case ALL_ADS_COMPLETED:
            case SKIPPED:
            case CONTENT_RESUME_REQUESTED:
                onAdFinished();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdError(AdErrorEvent event) {
        APLogger.error(TAG, "preroll failed: " + event.getError());
        onAdFinished();
    }

    @Override
    public void onComplete() {
        onAdFinished();
    }
}
