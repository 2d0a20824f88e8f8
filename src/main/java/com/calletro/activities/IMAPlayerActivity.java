/*
 * Plays a Google IMA video ad as a preroll, midroll or postroll, then either launches the content
 * player or returns a result. The static launchers build an intent carrying the playable, the ad
 * unit and the extension name. For midroll extensions, an ad is first preloaded off-screen, and
 * this activity opens only once an ads manager loads. onCreate wires up an IMAPlayer and an
 * AdsLoader, and onStart resolves the ad unit (from the category, then the account) and calls
 * requestAd. The loaded ads manager then drives the ad events, and finish sends analytics, removes
 * listeners and chains onward.
 */
package com.calletro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.app.CustomApplication;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.model.APAdProviderType;
import com.calletro.model.APCategory;
import com.calletro.player.BasePlayerConfiguration;
import com.calletro.player.Player;
import com.calletro.player.VideoAdsUtil;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ads.ima.IMAPlayer;
import com.calletro.util.ads.ima.IMATrackingVideoView;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.VideoPreloader;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import java.util.Hashtable;
import java.util.Map;

public class IMAPlayerActivity extends APBaseActivity implements IMATrackingVideoView.CompleteCallback, AdErrorEvent.AdErrorListener, AdEvent.AdEventListener, AdsLoader.AdsLoadedListener {

    private static final String logTag = IMAPlayerActivity.class.getSimpleName();
	private ImaSdkSettings sdkSettings;

    public static final String PLAYABLE_KEY = "playable_key";
    public static final String IMA_UNIT_ID = "ima_unit_id";
    public static final String  CALL_PLAYER = "call_player";
    public static final String EXTENSION_STR = "extensionName";
    public static final String CATEGORY_ID = "categoryID";
    public static final String REQUEST_CODE = "requestCode";
    /**
     * skipped and clicked are set by ad events and reported in the analytics map.
     */
    private boolean skipped = false;
    private boolean clicked = false;
    /**
     * This is the reason the ad ended, and it is changed only through updateExitMethod.
     */
    private VideoAdsUtil.AdExitMethod adExitMethod = VideoAdsUtil.AdExitMethod.UNSPECIFIED;
	/**
	 * Set once requestAd sends a request. onStart checks it so a restarted activity does not
	 * request again, and finish uses it to decide whether to send exit analytics.
	 */
	protected boolean adRequested;

    /**
     * When true, finishing sends the user on to the content player. When false, a result goes back
     * to the caller instead. The back key clears it.
     */
    protected boolean callPlayerAfterIma;
    protected VideoPreloader preloaderContainer;
    protected ViewGroup imaPlayerContainer;
    /**
     * This is the ad tag url. When the intent carries none, it is filled from the category or
     * account extension before the request.
     */
    protected String imaUrl;
    private IMAPlayer imaPlayer;
    protected Playable playable;
    protected AnimationDrawable progressAnimation;

	private ImaSdkFactory sdkFactory;
	private AdsManager adsManager;
	private AdsLoader adsLoader;

	protected String extensionKey = null;
    protected String categoryID = null;
    private int requestCode;
    /**
     * Holds the last key pressed. finish checks it for the back key to flag the result.
     */
    int keyCode = 0;

    /**
     * CLOSED_APP is sticky. Once the home key sets it, later events such as COMPLETED or
     * SERVER_ERROR cannot overwrite it, so analytics still report that the user left the app.
     */
    private void updateExitMethod(VideoAdsUtil.AdExitMethod updatedAdExitMethod){

        if (adExitMethod != VideoAdsUtil.AdExitMethod.CLOSED_APP){
            adExitMethod = updatedAdExitMethod;
        }
    }
    
    
    /**
     * For the phone and tablet midroll extensions, an ad is preloaded with a separate IMAPlayer
     * before the target activity opens. Every other extension opens the activity at once. The ad
     * url is imaUnitId, or the account extension for the extension name when imaUnitId is null.
     */
    private static void launchWithAds(final Context context,
                                      final String extensionName,
                                      final String imaUnitId,
                                      final Intent intent,
                                      final int requestCode) {

        if ("midroll_android_phone".equalsIgnoreCase(extensionName)||
                "midroll_android_tablet".equalsIgnoreCase(extensionName)){
            final ImaSdkFactory factory = ImaSdkFactory.getInstance();
            final ImaSdkSettings settings = factory.createImaSdkSettings();
            settings.setLanguage(getAppLanguageString());
            final String adUrl = imaUnitId == null ?
                    (String)AppData.getAPAccount().getExtension(extensionName) :
                    imaUnitId;

            // The IMA setup is posted to the main looper, so it runs on the UI thread whichever
            // thread called the launcher.
            new Handler(Looper.getMainLooper()).post(
            new Runnable() {

                @Override
                public void run() {

                    final AdDisplayContainer container = factory.createAdDisplayContainer();
                    // Here we create empty ViewGroup to get the AdUi to be displayed
                    ViewGroup adContainer = new ViewGroup(context) {
                        @Override
                        protected void onLayout(boolean changed, int l, int t, int r, int b) {
                        }
                    };
                    container.setAdContainer(adContainer);
                    container.setPlayer(new IMAPlayer(context));
                    final AdsRequest request = factory.createAdsRequest();

                    AdsLoader loader = factory.createAdsLoader(context, settings);

                    loader.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
                        @Override
                        public void onAdError(final AdErrorEvent event) {
                            APLogger.error(logTag,"adErrorEvent=" + event.toString());
                            APLogger.error(logTag,"extensionKey=" + extensionName);
                            APLogger.error(logTag,"imaUnitId=" + adUrl);
                            // After a load error the midroll is abandoned through stopMidrolls,
                            // and the target activity is never started.
                            VideoAdsUtil.stopMidrolls();
                        }
                    });

                    loader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {
                        @Override
                        public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
                            try{
                                    // Only a successful load opens the activity, which then makes
                                    // its own ad request. The manager preloaded here is not kept.
                                    IMAPlayerActivity.startTargetActivity(context, intent, requestCode);
                            }
                            catch (Exception e){
                                APLogger.error(logTag,"failed to start the activity",e);
                            }
                        }
                    });

                    request.setAdTagUrl(adUrl);
                    request.setAdDisplayContainer(container);
                    loader.requestAds(request);
                }
            });
        }else{
            startTargetActivity(context, intent, requestCode);
        }
    }
    
    /**
     * With no ad unit yet, the url comes from the account extension for extensionKey, and the
     * account postroll is armed to run after the content. A url that is already supplied is
     * requested as is.
     */
    private void loadAdUrlAndRequest() {
        if (StringUtil.isEmpty(imaUrl)) {
            imaUrl = (String) AppData.getAPAccount().getExtension(extensionKey);
            setPlayerCompletionListener(VideoAdsUtil.getAccountPostroll());
            requestAd();
        } else {
            requestAd();
        }
    }
    

    private static void startTargetActivity(Context context, Intent intent, int requestCode) {
        // NO_REQUEST_CODE (-777) is what the five-argument launcher passes to mean no result
        // wanted. A result is asked for only when the context is an Activity.
        if (requestCode != PlayerContract.NO_REQUEST_CODE && context instanceof Activity){
            ((Activity)context).startActivityForResult(intent, requestCode);
        }else{
            context.startActivity(intent);
        }

        // Video analytics are switched off while the ad activity opens, and its onStart turns them
        // back on.
        AnalyticsAgentUtil.getInstance().disableVideoEvents();
    }

    /**
     * Starts from the playable's own analytics params, or an empty table when it has none, then
     * adds the ad fields. Positions and durations are read from imaPlayer's video, so imaPlayer
     * must already exist, as it does after onCreate.
     */
    private Map<String, String> buildAdAnalytics() {
        Map<String, String> map = playable.getAnalyticsParams();

        if (map == null) {
            map = new Hashtable<String, String>();
        }

        map.put("Video Ad Type", String.valueOf(getAdVideoType()));
        map.put("Ad Provider", "DFP");
        map.put("Ad Unit", imaUrl);
        map.put("Skipped", String.valueOf(skipped));         // Boolean - Whether or not the view / stream was skipped.
        if (skipped) {
            //if yes: Time when skipped
            map.put("Time when skipped", VideoAdsUtil.timeInFormat(imaPlayer.getVideo().getCurrentPosition()));
        } else {
            map.put("Time when skipped", "N/A");
        }
        map.put("Ad Break Duration", VideoAdsUtil.timeInFormat(imaPlayer.getVideo().getDuration()));
        map.put("Ad Exit Method", String.valueOf(adExitMethod));    // The reason the ad stream ended.
        map.put("Time when exited", VideoAdsUtil.timeInFormat(imaPlayer.getVideo().getCurrentPosition()));
        // This is true only when the exit method is SERVER_ERROR. An earlier CLOSED_APP exit
        // therefore hides a later server error.
        map.put("Ad Server Error", String.valueOf(VideoAdsUtil.AdExitMethod.SERVER_ERROR.equals(adExitMethod)));        // Boolean - True if the ad ended with a server error.
        map.put("Clicked", String.valueOf(clicked));
        return map;
    }

    /**
     * Maps extensionKey to an ad type. The postroll extension gives Postroll, the midroll
     * extension gives Midroll, and any other key gives Preroll.
     */
    private VideoAdsUtil.AdVideoType getAdVideoType() {
        VideoAdsUtil.AdVideoType type = VideoAdsUtil.AdVideoType.Preroll;
        if (VideoAdsUtil.getPostrollExtension().equals(extensionKey)) {
            type = VideoAdsUtil.AdVideoType.Postroll;
        } else if (VideoAdsUtil.getMidrollExtension().equals(extensionKey)) {
            type = VideoAdsUtil.AdVideoType.Midroll;
        }
        return type;
    }

    /**
     * Returns only the first 2 letters of the app locale.
     * @return
     */
    public static String getAppLanguageString(){
        // Takes the first two characters of the locale string; for example, fr_CA gives fr. A
        // string shorter than two characters throws StringIndexOutOfBoundsException.
        return CustomApplication.getApplicationLocaleString().substring(0, 2);
    }

    /**
     * Used for postrolls and asks for no result (NO_REQUEST_CODE). NEW_TASK is added for non-Activity
     * contexts, which Android needs to start an activity from them.
     */
    public static void startIMAPlayerActivity(final Context context, Playable playable, String imaUnitId, boolean callThroughToPlayer, String extensionName) {
        Intent intent = new Intent(context, IMAPlayerActivity.class);
        intent.putExtra(IMAPlayerActivity.EXTENSION_STR, extensionName);
        intent.putExtra(IMAPlayerActivity.CALL_PLAYER, callThroughToPlayer);
        intent.putExtra(IMAPlayerActivity.IMA_UNIT_ID, imaUnitId);
        // The playable travels as a Serializable extra and is read back with getSerializableExtra
        // in onCreate. No category id is set here, so onStart takes the account-extension path.
        intent.putExtra(IMAPlayerActivity.PLAYABLE_KEY, playable);
        if (context instanceof Activity == false){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        launchWithAds(context, extensionName, imaUnitId, intent, PlayerContract.NO_REQUEST_CODE);
    }

    /**
     * Builds the same intent as the five-argument launcher, plus the category id and request code.
     * A category id with no ad unit makes onStart look the ad unit up from that category. The
     * request code decides whether the caller gets a result.
     */
    public static void startIMAPlayerActivity(final Context context,
                                              Playable playable,
                                              String imaUnitId,
                                              boolean callThroughToPlayer,
                                              String categoryID,
                                              String extensionName,
                                              int requestCode) {
        Intent intent = new Intent(context, IMAPlayerActivity.class);
        intent.putExtra(IMAPlayerActivity.EXTENSION_STR, extensionName);
        intent.putExtra(IMAPlayerActivity.PLAYABLE_KEY, playable);
        intent.putExtra(IMAPlayerActivity.CALL_PLAYER, callThroughToPlayer);
        intent.putExtra(IMAPlayerActivity.IMA_UNIT_ID, imaUnitId);
        intent.putExtra(IMAPlayerActivity.CATEGORY_ID, categoryID);
        intent.putExtra(IMAPlayerActivity.REQUEST_CODE, requestCode);

        if (context instanceof Activity == false){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        launchWithAds(context, extensionName, imaUnitId, intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(OSUtil.getLayoutResourceIdentifier("ima_player"));

		// All launch parameters come from the intent. CALL_PLAYER defaults to true, so an intent
		// without it chains to the content player.
		playable = (Playable) getIntent().getSerializableExtra(IMAPlayerActivity.PLAYABLE_KEY);
		imaUrl = getIntent().getStringExtra(IMAPlayerActivity.IMA_UNIT_ID);
		callPlayerAfterIma = getIntent().getBooleanExtra(IMAPlayerActivity.CALL_PLAYER, true);
        extensionKey = getIntent().getStringExtra(EXTENSION_STR);
        // NO_REQUEST_CODE (no result) when absent. It is passed on to launchPlayerActivity.
        requestCode = getIntent().getIntExtra(REQUEST_CODE,PlayerContract.NO_REQUEST_CODE);
        categoryID  = getIntent().getStringExtra(CATEGORY_ID);

        preloaderContainer = (VideoPreloader) findViewById(OSUtil.getResourceId("video_preloader"));
        ImageView adIndication = (ImageView) findViewById(OSUtil.getResourceId("progress_indicator"));
        // The progress indicator's drawable must be an AnimationDrawable. startPreloader runs it
        // until the ad loads.
        progressAnimation = (AnimationDrawable) adIndication.getDrawable();

        imaPlayerContainer = (FrameLayout)findViewById(OSUtil.getResourceId("ima_player_container"));

        // imaPlayer is null on a new instance, so a player is created here with this activity as
        // its completion callback.
        if (imaPlayer == null) {
            imaPlayer = new IMAPlayer(this);
            imaPlayer.setCompletionCallback(this);
        }
        imaPlayerContainer.addView(imaPlayer);

        // Create the SDK Factory
        sdkFactory = ImaSdkFactory.getInstance();
        // create the AdsLoader settings

        ImaSdkSettings imaSdkSettings = getImaSdkSettings();
        imaSdkSettings.setLanguage(getAppLanguageString());

        // No ad is requested here. onStart sends the request after both loader listeners are
        // attached.
        adsLoader = sdkFactory.createAdsLoader(this, imaSdkSettings);

        startPreloader();
        adsLoader.addAdErrorListener(this);
        adsLoader.addAdsLoadedListener(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key clears callPlayerAfterIma, so when the activity finishes it returns a
        // result marked onBackButtonPressed instead of starting the content.
        this.keyCode = keyCode;
    	if(this.keyCode == KeyEvent.KEYCODE_BACK){
    		callPlayerAfterIma = false;
            updateExitMethod(VideoAdsUtil.AdExitMethod.ANDOID_BACK_BUTTON);
        }else if (this.keyCode == KeyEvent.KEYCODE_HOME) {
            updateExitMethod(VideoAdsUtil.AdExitMethod.CLOSED_APP);
        }
    	return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        // Video events are re-enabled on every start. Once adRequested is set, later starts return
        // without requesting again.
        super.onStart();
        AnalyticsAgentUtil.getInstance().enableVideoEvents();
        if (adRequested) {
            return;
        }
        // The category lookup runs only when there is an extension key, a category id and no ad
        // unit from the intent. If the category fails to load, it falls back to the account
        // extension.
        if (StringUtil.isEmpty(extensionKey) == false &&
                StringUtil.isEmpty(categoryID) == false &&
                imaUrl == null) {
            new APCategoryLoader(new AsyncTaskListener() {
                @Override
                public void onTaskStart() {
                }

                @Override
                public void handleException(Exception exception) {
                    loadAdUrlAndRequest();
                }

                @Override
                public void onTaskComplete(Object o) {
                    handleCategoryLoaded((APCategory)o);
                }

                private void handleCategoryLoaded(APCategory category) {
                    String adUnitInCategory = (String) category.getExtensionsMap().get(extensionKey);
                    String adUnitInAccount = (String) AppData.getAPAccount().getExtension(extensionKey);
                    // The category's ad unit takes priority over the account's. For example, an
                    // empty category unit with a set account unit gives the account unit.
                    imaUrl = StringUtil.isEmpty(adUnitInCategory) ? adUnitInAccount : adUnitInCategory;

                    String postrollInCategory = VideoAdsUtil.getCategoryPostroll(category);
                    String postrollInAccount = VideoAdsUtil.getAccountPostroll();

                    // With no postroll in either the category or the account, the playback
                    // completion listener is cleared. Otherwise the category postroll is preferred
                    // and armed through setPlayerCompletionListener.
                    if (StringUtil.isEmpty(postrollInCategory) && StringUtil.isEmpty(postrollInAccount)) {
                        APDynamicConfiguration.getPlayerConfiguration().setOnPlaybackCompletionListener(null);
                    } else {
                        String postrollAdUrl = StringUtil.isEmpty(postrollInCategory) ? postrollInAccount : postrollInCategory;
                        setPlayerCompletionListener(postrollAdUrl);
                    }
                    requestAd();
                }
            }, categoryID, AppData.getProperty("accountId"), AppData.getProperty("broadcasterId"))
                    .loadBean();
        } else {
            loadAdUrlAndRequest();
        }
    }

    /**
     * Prerolls and midrolls log an opportunity event before the request, while postrolls do not.
     * The ad then renders inside imaPlayer's own UI container, with imaPlayer as the video player.
     */
    protected void requestAd() {
        VideoAdsUtil.AdVideoType adType = getAdVideoType();
        if (adType == VideoAdsUtil.AdVideoType.Preroll || adType == VideoAdsUtil.AdVideoType.Midroll) {
            AnalyticsAgentUtil.logVideoEvent((
                    (adType == VideoAdsUtil.AdVideoType.Preroll) ? "Preroll Op" : "Midroll Op"), buildAdAnalytics());
        }

        // Create an AdDisplayContainer. Use the same instance of IMAPlayer
        // as the video player to play the content.
        AdDisplayContainer adDisplayContainer =
                sdkFactory.createAdDisplayContainer();
        adDisplayContainer.setPlayer(imaPlayer);
        adDisplayContainer.setAdContainer(imaPlayer.getUiContainer());

        // Create an ad request with our ad tag and display container.
        AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl(imaUrl);
        request.setAdDisplayContainer(adDisplayContainer);

        adsLoader.requestAds(request);
        adRequested = true;
    }

    /**
     * Reached from ad errors, from CONTENT_RESUME_REQUESTED and from the back key. Analytics are
     * sent only if an ad was requested. Then either the content player launches with the same
     * request code, or RESULT_OK is set with IS_VIDEO_RESUME_NEEDED, plus onBackButtonPressed
     * after the back key. The ads manager is destroyed and the listeners removed before the base
     * finish.
     */
    @Override
    public void finish() {
            if (adRequested) {
                VideoAdsUtil.sentAdVideoAnalytics(buildAdAnalytics());
            }
            AnalyticsAgentUtil.getInstance().disableVideoEvents();
            if (callPlayerAfterIma) {
                VideoAdsUtil.launchPlayerActivity(this, playable, requestCode);
            } else {
                Intent intent = new Intent();
                if(keyCode == KeyEvent.KEYCODE_BACK){
                intent.putExtra("onBackButtonPressed", "onBackButtonPressed");
                }
                intent.putExtra("IS_VIDEO_RESUME_NEEDED", true);
                setResult(RESULT_OK, intent);
            }
        if (adsManager != null) {
            adsManager.destroy();
        }
        adsLoader.removeAdErrorListener(this);
        adsLoader.removeAdsLoadedListener(this);
        super.finish();
    }

    /**
     * Installs a player-finished hook. When the player was launched and finished this same
     * playable, and a Google ad provider is configured, the hook starts a postroll
     * IMAPlayerActivity with the player as context, adUrl as the unit and no call-through. The
     * playback completion listener is cleared in either case.
     */
    public void setPlayerCompletionListener(final String adUrl) {
        final BasePlayerConfiguration playerConfiguration = APDynamicConfiguration.getPlayerConfiguration();
        playerConfiguration.setOnPlayerFinishedListener(new BasePlayerConfiguration.OnPlayerFinishedListener() {
            @Override
            public void onPlayerFinished(boolean playerLaunched) {
                if (playerLaunched == true) {
                    Player player = playerConfiguration.getPlayer();
                    Playable finishedPlayable = player.getPlayable();
                    // This comparison stops a postroll from following some other video played
                    // through the same configuration.
                    if (playable.isEqualToPlayable(finishedPlayable)) {
                        if (AppData.getAdProvider(APAdProviderType.Google) != null) {
                            startIMAPlayerActivity(player, playable, adUrl, false, VideoAdsUtil.getPostrollExtension());
                        }
                    }
                }
                APDynamicConfiguration.getPlayerConfiguration().setOnPlaybackCompletionListener(null);
            }
        });
    }

    /**
     * IMAPlayer's completion callback does nothing here; the activity closes on
     * CONTENT_RESUME_REQUESTED instead.
     */
    public void onComplete() {

    }

    /**
     * Shows the preloader for the playable with a running indicator. stopPreloader, called when
     * the ad loads, reverses both.
     */
    public void startPreloader(){
        progressAnimation.start();
        preloaderContainer.start(playable);
        preloaderContainer.setVisibility(View.VISIBLE);
    }
    public void stopPreloader(){
        progressAnimation.stop();
        preloaderContainer.setVisibility(View.GONE);
    }

    /**
     * Any loader or manager error is recorded as SERVER_ERROR, unless the app was already closed,
     * and then closes the activity. The activity continues to the content or returns a result
     * according to callPlayerAfterIma.
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        if (adErrorEvent != null) {
            Log.d("Test", adErrorEvent.toString());
            Log.d("Test", adErrorEvent.getError().toString());
        }
        updateExitMethod(VideoAdsUtil.AdExitMethod.SERVER_ERROR);

        finish();
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        // Only LOADED and CONTENT_RESUME_REQUESTED change the flow. The other handled events just
        // record the exit method and flags for analytics. These events come from adsManager's
        // listener, so adsManager is set by this point.
        switch (adEvent.getType()) {
            case LOADED:
                // The ad is loaded: hide the preloader and start the ad.
                stopPreloader();
                adsManager.start();
                break;
            case ALL_ADS_COMPLETED:
                // The completion is recorded, but the activity waits for CONTENT_RESUME_REQUESTED
                // before closing.
                updateExitMethod(VideoAdsUtil.AdExitMethod.COMPLETED);

                break;
            case SKIPPED:
                updateExitMethod(VideoAdsUtil.AdExitMethod.SKIPPED);
                skipped = true;
                break;
            case CONTENT_RESUME_REQUESTED:
                // The ad is done; close this activity.
                finish();
                break;
            case CLICKED:
                clicked = true;

                updateExitMethod(VideoAdsUtil.AdExitMethod.CLICKED);
                break;
            default:
                break;
        }
    }

    /**
     * Subscribes this activity to errors and events on the manager, then calls init. Playback
     * starts later, on the LOADED event.
     */
    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // Create ads manager
        adsManager = adsManagerLoadedEvent.getAdsManager();

        // Add event handlers.
        adsManager.addAdErrorListener((AdErrorEvent.AdErrorListener) this);
        adsManager.addAdEventListener(this);

        // Start the ads manager.
        adsManager.init();
    }

    /**
     * Creates the settings lazily from sdkFactory, which must already be assigned; onCreate sets
     * the factory just before calling this. Subclasses can override it.
     */
    protected ImaSdkSettings getImaSdkSettings()
    {
        if (sdkSettings == null) {
            sdkSettings = sdkFactory.createImaSdkSettings();
        }
        return sdkSettings;
    }
}
