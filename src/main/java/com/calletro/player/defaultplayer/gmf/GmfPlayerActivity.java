/*
 * Plays a list of playables passed in the launch intent through a GmfPlayer placed inside the
 * player container, starting with the first one. onCreate inflates the layout and calls setupView,
 * which holds wake locks and wires the optional widget and overlay web views. setupPlayable then
 * reads the intent extras and calls doAction, a small Idle/Loading/Playing state machine that
 * either plays at once or fetches the media URL through PlayerLoader, whose callback re-enters
 * doAction. setupVideo checks login and storefront before setupPlayer builds the player. A new
 * intent resets the state and repeats setupPlayable, and onDestroy releases the player and the
 * locks.
 */
package com.calletro.player.defaultplayer.gmf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.calletro.AppResources;
import com.calletro.activities.OrientedWebView;
import com.calletro.activities.base.APBaseActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.app.CustomApplication;
import com.calletro.controller.PlayerLoader;
import com.calletro.model.APEndUserProfile;
import com.calletro.model.APVodItem;
import com.calletro.player.PersistentResumeSession;
import com.calletro.player.PlayerLoaderI;
import com.calletro.player.controller.APMediaControllerI;
import com.calletro.player.defaultplayer.DefaultPlayerWrapper;
import com.calletro.player.defaultplayer.gmf.layeredvideo.PlaybackControlLayer;
import com.calletro.player.defaultplayer.gmf.model.ImaAdInfo;
import com.calletro.player.defaultplayer.gmf.model.VideoInfo;
import com.calletro.player.defaultplayer.gmf.overlay.WebViewHandler;
import com.calletro.plugin_manager.login.LoginContract;
import com.calletro.plugin_manager.login.LoginManager;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.storefront.calledviewhandlers.StoreFrontPlayerHandler;
import com.calletro.storefront.model.PurchasableFactory;
import com.calletro.storefront.model.PurchasableI;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.TwitterUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.facebook.listeners.FBActionListener;
import com.calletro.util.facebook.model.FBModel;
import com.calletro.util.facebook.permissions.APPermissionsType;
import com.calletro.util.facebook.permissions.PlayerFBPermissions;
import com.calletro.util.facebook.share.model.FBShare;
import com.calletro.util.javascript.JSInterface;
import com.calletro.util.ui.FacebookDrawer;
import com.calletro.util.ui.MenuHandler;
import com.calletro.util.ui.ScreenOffView;
import com.calletro.util.ui.ShareDialog;

import java.util.Arrays;
import java.util.Map;
import java.util.Timer;

public class GmfPlayerActivity extends APBaseActivity {

  private static final String TAG = "GmfPlayerActivityNew";

  /**
   * Set as the activity result while the view is built, so a caller that started this activity for
   * a result gets it when the user closes the player, unless a later setResult replaces it.
   */
  public static int RESULT_CODE_USER_CLOSED = 1;
  /**
   * Extra holding the Playable array; setupPlayable reads it back as Object[] and copies it into a
   * Playable[], and it must hold at least one element because the first one is played.
   */
  public static final String PLAYABLE_KEY = "playable_key";
  /**
   * Extra holding a parcelable ImaAdInfo; when present, its unit id is used as the preroll ad URL
   * instead of the playable's own preroll URL.
   */
  public static final String EXTRA_IMA_AD_KEY = "extra_ima_ad_key";
  /**
   * Extra read into mThumbnailUrl and set on the VideoInfo; the startPlayerActivity overloads here
   * do not put it, so it is null unless a caller adds it.
   */
  public static final String EXTRA_THUMBNAIL_URL_KEY = "extra_thumbnail_url_key";

  public static final String ON_BACK_BUTTON_PRESSED = "onBackButtonPressed";
  /**
   * Bundle key read in setupView into mVideoCurrentPosition when the activity is restored,
   * defaulting to 0.
   */
  public static final String SAVED_CURRENT_POSITION = "savedCurrentPosition";
  public static final String IS_VIDEO_RESUME_NEEDED = "IS_VIDEO_RESUME_NEEDED";

  protected FrameLayout playerContainer;
  protected int screenWidth;
  protected int screenHeight;
  private AlertDialog alert;
  private ProgressBar mProgressBar;

  protected String mCurrentImaAdUrl;

  public GmfPlayerConfiguration playerConfig;
  // Players
  protected GmfPlayer mGmfPlayer;
  private APMediaControllerI customMediaController;
  protected WebView widgetWebView;
  protected WebViewHandler widgetHandler;
  // Members
  protected Playable mCurrentPlayable;
  protected Playable mPlayableArray[];
  protected int mPlayableIndex;
  protected VideoInfo mCurrentVideo;
  protected PlayerLoader loader;

  /**
   * Starts Idle; doAction moves it to Loading while stream data is fetched, setupPlayer moves it
   * to Playing, and onNewIntent sets it back to Idle.
   */
  State mCurrentState = State.Idle;

  protected WebView webOverlay;
  protected WebViewHandler overlayHandler;
  protected Timer stopVideoTimer;
  protected ImaAdInfo mImaAdInfo;
  /**
   * Snippet bounds from the intent: -1 when the extra is absent, while the overloads that take no
   * bounds pass 0, so snippet mode stays off in both cases.
   */
  protected int mVideoStartPosition;
  protected int mVideoEndPosition;
  protected int mVideoCurrentPosition = 0;
  protected boolean isSnippestMode = false;
  boolean showPreroll;
  protected String broadcasterId;
  protected String mThumbnailUrl;
  protected boolean isVideoResumeNeeded = false;
  boolean onErrorPreloadStart = false;

  private PowerManager.WakeLock mWakeLock = null;
  private PowerManager.WakeLock mDimLock = null;

  // UI
  private Dialog playerResumeDialog;
  private MenuHandler menuHandler = null;
  protected ScreenOffView screenOffView;
  protected JSInterface jsInterface;
  protected JSInterface widgetJSInterface;
  private boolean isBackFromFBDialog = false;
  protected boolean overlayLoaded = false;
  // Video Resume
  protected PersistentResumeSession persistResumeSession = null;
  private boolean analyticTrackingSessionStarted = false;
  // PlayerLoader
  private int retryCounter = 0;
  private static final int MaxRetry = 2;
  boolean preloaderHasRun = false;

  private static final String START_POSITION = "startPosition";
  private static final String END_POSITION = "endPosition";

  private Handler JSHandler;

  /**
   * Playback setup phase; doAction only acts in Idle and Loading, so once Playing, further loader
   * callbacks are ignored.
   */
  private enum State {
    Idle, Loading, Playing,
  }

  /**
   * Creates a bright lock that also turns the screen on and keeps it lit briefly after release,
   * plus a dim lock, and acquires both without a timeout. onDestroy releases each only if it is
   * still held. This runs once per setupView, so once per onCreate.
   */
  private void aqquireWakeLocks() {
    PowerManager powerMgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
    int flags = PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
            | PowerManager.ON_AFTER_RELEASE;
    @SuppressWarnings("deprecation")
    PowerManager.WakeLock wakeLock = powerMgr.newWakeLock(flags, "Player");
    mWakeLock = wakeLock;
    @SuppressWarnings("deprecation")
    PowerManager.WakeLock dimLock = powerMgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "NexPlayer");
    mDimLock = dimLock;
    mWakeLock.acquire();
    mDimLock.acquire();
  }

  /**
   * Each call either plays or fetches. Idle with a content URL goes straight to setupVideo; Idle
   * without one switches to Loading and loads. In Loading, a URL that is now present plays.
   * Otherwise retryCounter goes from 0 to 1 and reloads, then from 1 to 2 and reloads, and at 2 a
   * toast is shown and the state returns to Idle.
   */
  private void doAction() {
    if (mCurrentState.equals(State.Idle)) {
      // Check if Current Playable has Media URL, if so proceed to Play, else load
      // data and process.
      if (!StringUtil.isEmpty(mCurrentPlayable.getContentVideoURL())) {
        setupVideo();
      } else {
        setState(State.Loading);
        loadStreamData();
      }
    } else if (mCurrentState.equals(State.Loading)) {
      if (!StringUtil.isEmpty(mCurrentPlayable.getContentVideoURL())) {
        setupVideo();
      } else {
        if (retryCounter < MaxRetry) {
          retryCounter++;
          loadStreamData();
        } else {
          showToast("Error downloading Stream Data from CMS");
          setState(State.Idle);
        }
      }
    }
  }

  private boolean isWidgetWebViewVisible() {
    return widgetWebView != null && widgetWebView.getVisibility() == View.VISIBLE;
  }

  /**
   * A fresh PlayerLoader is built for each attempt and replaces the previous reference; results
   * return through mPlayerLoaderCB, which calls doAction again.
   */
  private void loadStreamData() {
    loader = new PlayerLoader(mPlayerLoaderCB, broadcasterId);
    loader.loadItem();
  }

  private void removeWidgetWebView() {
    if (widgetWebView != null) {
      widgetWebView.setVisibility(View.GONE);
    }
  }

  private void setState(State state) {
    mCurrentState = state;
  }

  /**
   * Always restarts from the first playable and clears the position and retry count, so a new
   * intent never continues the previous list.
   */
  private void setupPlayable() {
    // reset playableIndex
    mPlayableIndex = 0;
    mVideoCurrentPosition = 0;
    retryCounter = 0;
    // Precondition: PLAYABLE_KEY must be present and non-empty, or the copy or the index below
    // throws. Arrays.copyOf with Playable[].class yields a typed array whatever runtime array type
    // the extra comes back as.
    Object[] pArr = (Object[]) getIntent().getSerializableExtra(PLAYABLE_KEY);
    mPlayableArray = Arrays.copyOf(pArr, pArr.length, Playable[].class);

    mCurrentPlayable = mPlayableArray[mPlayableIndex];

    broadcasterId = AppData.getProperty("broadcasterId");

    // setup Snippet mode
    mVideoStartPosition = getIntent().getIntExtra(START_POSITION, -1);
    mVideoEndPosition = getIntent().getIntExtra(END_POSITION, -1);
    // Snippet mode needs a start above zero: startPosition 30 turns it on, while 0 or a missing
    // extra (-1) leaves it off. The end position does not affect the flag.
    isSnippestMode = mVideoStartPosition > 0;

    // Set Preroll URL
    mImaAdInfo = (ImaAdInfo) getIntent().getParcelableExtra(EXTRA_IMA_AD_KEY);
    mCurrentImaAdUrl = null;
    // Preroll choice: the intent's ImaAdInfo wins; otherwise the playable's non-empty preroll URL
    // is used; otherwise it stays null and no preroll URL is given to the player.
    if (mImaAdInfo != null) {
      mCurrentImaAdUrl = mImaAdInfo.getUnitId();
    } else if (!StringUtil.isEmpty(mCurrentPlayable.getPrerollVideoURL())) {
      mCurrentImaAdUrl = mCurrentPlayable.getPrerollVideoURL();
    }

    mThumbnailUrl = getIntent().getStringExtra(EXTRA_THUMBNAIL_URL_KEY);

    doAction();
  }

  /**
   * Marks the state Playing before building, and releases any earlier GmfPlayer so only one is
   * bound to playerContainer, which setupView must already have set.
   */
  private void setupPlayer() {
    setState(State.Playing);
    if (mGmfPlayer != null) {
      mGmfPlayer.release();
    }
    mGmfPlayer = new GmfPlayer(this, playerContainer, mCurrentVideo, mCurrentImaAdUrl);
    mGmfPlayer.setFullscreenCallback(mFullscreenCB);
    Resources resources = getResources();
    // The share button pauses playback, then opens the capture share dialog for the playable's
    // public page, with snippet parameters built from 0 and 0.
    mGmfPlayer.addActionButton(resources.getDrawable(AppResources.DrawableResources.ic_action_share), "Share", new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                if (mGmfPlayer != null) {
                  mGmfPlayer.pause();
                }
                ShareDialog.showCaptureVideoShareDialog((Activity) GmfPlayerActivity.this, mCurrentPlayable.getPublicPageURL() + "?" + UrlSchemeUtil.addSnippestParams(0, 0), mCurrentPlayable.getPlayableName(), null);
              }
    });
    mGmfPlayer.play();
  }

  private void setupVideo() {
    // A locked item needs a login first and an unpaid one the storefront; either plays the item afterwards.
    LoginContract login = LoginManager.getLoginPlugin();
    if (login != null && mCurrentPlayable instanceof APVodItem && login.isItemLocked(mCurrentPlayable) && !login.isTokenValid()) {
      // After starting the login flow, this activity finishes and returns, so no player is created
      // here.
      login.login(this, mCurrentPlayable);
      finish();
      return;
    }
    PurchasableI purchasable = PurchasableFactory.getPurchaseableItem(mCurrentPlayable);
    // When the storefront opens, the method returns without building a player and leaves the state
    // as it was.
    if (purchasable != null && purchasable.shouldOpenStoreFront()) {
      StoreFrontPlayerHandler storeFront = new StoreFrontPlayerHandler(this);
      onUpdateStoreFrontViewHandler(storeFront);
      storeFront.openStoreFront(purchasable);
      return;
    }
    // setup VideoInfo
    mCurrentVideo = new VideoInfo(mCurrentPlayable.getContentVideoURL(),
                                  mCurrentPlayable.getPlayableId(), mCurrentPlayable.isLive(), true,
                                  mCurrentPlayable.getPlayableName());
    // The VideoInfo is rebuilt from the current playable on every call; audio is on at start, and
    // the thumbnail may be null.
    mCurrentVideo.setThumbnailUrl(mThumbnailUrl);
    mCurrentVideo.setStartWithAudio(true);
    setupPlayer();

  }

  /**
   * Must run after setContentView, because every view is looked up by resource name through
   * OSUtil.getResourceId.
   */
  private void setupView(Bundle savedInstanceState) {
    screenWidth = OSUtil.getScreenWidth(this);
    screenHeight = OSUtil.getScreenHeight(this);

    aqquireWakeLocks();
    playerConfig = new GmfPlayerConfiguration();
    playerConfig.setGmfPlayerActivity(this);

    // Setup widget webview UI
    int widgetWebViewId = OSUtil.getResourceId("widget_webview");
    // A zero id means the layout has no widget web view. widgetWebView then stays null, which
    // isWidgetWebViewVisible, removeWidgetWebView and onLaunchWebView all check.
    if (widgetWebViewId != 0) {
      widgetWebView = (WebView) findViewById(widgetWebViewId);
      widgetHandler = WebViewHandler.createInstance(this, widgetWebView, new WidgetListener());
    }

    screenOffView = (ScreenOffView) findViewById(OSUtil.getResourceId("screen_off_layout"));

    // With EPG disabled, the overlay web view, its handler and jsInterface are not created and
    // stay null.
    if (!playerConfig.disableEPG) {
      // Setup web overalay UI
      webOverlay = (WebView) findViewById(OSUtil.getResourceId("web_overlay"));
      overlayHandler = WebViewHandler.createInstance(this, webOverlay, new OverlayListener());
      overlayHandler.setupWebOverlay();
      jsInterface = JSInterface.getInstance(this, webOverlay, null);
    }

    if (isActivityRestored) {
      mVideoCurrentPosition = savedInstanceState.getInt(SAVED_CURRENT_POSITION, 0);
    }

    playerContainer = (FrameLayout) findViewById(OSUtil.getResourceId("player_layer"));

    // getMenuHandler returns null unless the configuration holds a handler.
    menuHandler = playerConfig.getMenuHandler(this);

    // If a result is set in onCreate, the parent activity will always be able to know if user
    // manually closes the player.
    setResult(RESULT_CODE_USER_CLOSED);

    mProgressBar = (ProgressBar) findViewById(OSUtil.getResourceId("video_progressbar"));
  }

  /**
   * Posts the toast to the UI thread, so it can be called from loader callbacks on other threads.
   */
  private void showToast(final String msg) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast toast = Toast.makeText(GmfPlayerActivity.this, msg, Toast.LENGTH_LONG);
        toast.show();
      }
    });
  }

  /**
   * Callback of the PlayerLoader; continues playback setup once the item is loaded
   */
  private PlayerLoaderI mPlayerLoaderCB = new PlayerLoaderI() {
    @Override
    public String getItemId() {
      return DefaultPlayerWrapper.getCalletroModelID(mCurrentPlayable);
    }

    @Override
    public Playable getPlayable() {
      return mCurrentPlayable;
    }

    @Override
    public boolean isFinishing() {
      return GmfPlayerActivity.this.isFinishing();
    }

    @Override
    public void onItemLoaded(Playable playable) {
      // Replaces the current playable with the loaded one. If that one still has no content URL,
      // doAction treats it as a failed load and retries.
      mCurrentPlayable = playable;
      doAction();
    }

    @Override
    public void showMediaErroDialog() {
      // An error re-enters doAction while the state is Loading, so it counts against MaxRetry
      // before the toast and the return to Idle.
      doAction();
    }

  };

  public static void startPlayerActivity(Context context, Playable playable) {
    // NO_REQUEST_CODE marks "no result wanted". Any other value requests a result.
    startPlayerActivity(context, playable, PlayerContract.NO_REQUEST_CODE);
  }

  public static void startPlayerActivity(Context context, Playable playable,
          int requestCode) {
    startPlayerActivity(context, new Playable[]{playable}, requestCode);
  }

  public static void startPlayerActivity(Context context, Playable playable,
          int requestCode, int startPosition, int endPosition) {
    startPlayerActivity(context, new Playable[]{playable}, requestCode, startPosition, endPosition, null);
  }

  public static void startPlayerActivity(Context context, Playable playable,
          int requestCode, ImaAdInfo adInfo) {
    // Bounds of 0 keep snippet mode off for this ad-carrying launch.
    startPlayerActivity(context, new Playable[]{playable}, requestCode, 0, 0, adInfo);
  }

  public static void startPlayerActivity(Context context, Playable[] playable,
          int requestCode) {
    startPlayerActivity(context, playable, requestCode, 0, 0, null);
  }

  /**
   * With CLEAR_TOP and SINGLE_TOP, an existing instance on top receives onNewIntent instead of a
   * new one being created. For a non-Activity context, setFlags replaces those flags with NEW_TASK
   * alone, which such a context needs to start an activity. A result is requested only when a
   * request code is given and the context is an Activity.
   */
  public static void startPlayerActivity(Context context, Playable[] playableArray,
          int requestCode, int startPosition, int endPosition,
          ImaAdInfo adInfo) {
    Intent intent = new Intent(context, GmfPlayerActivity.class);
    intent.putExtra(PLAYABLE_KEY, playableArray);
    intent.putExtra(START_POSITION, startPosition);
    intent.putExtra(END_POSITION, endPosition);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

    if (adInfo != null) {
      intent.putExtra(EXTRA_IMA_AD_KEY, adInfo);
    }

    if (!(context instanceof Activity)) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    //use it to disable player start animation
    if(APDynamicConfiguration.getPlayerConfiguration().disableInAnimation) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }

    if (requestCode != PlayerContract.NO_REQUEST_CODE && context instanceof Activity) {
      ((Activity) context).startActivityForResult(intent, requestCode);
    } else {
      context.startActivity(intent);
    }
  }

  /**
   * Process widget web view events
   */
  private class WidgetListener extends WebViewHandler.Listener {

    /**
     * Hides the widget web view on the UI thread when its content asks to be dismissed.
     */
    @Override
    public void onDismissWebView() {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          removeWidgetWebView();
        }
      });

    }

  }

  /**
   * Only APVodItem playables can be favorited; any other type is ignored. The item is added to or
   * removed from the user profile, and the matching analytics event is logged with the playable's
   * parameters.
   */
  public void handleToggleFavorites(final boolean isAdded) {
    if (mCurrentPlayable instanceof APVodItem) {
      final APVodItem item = (APVodItem) mCurrentPlayable;
      final APEndUserProfile userProfile = CustomApplication.getUserProfile();
      final Map<String, String> analyticsParams = mCurrentPlayable.getAnalyticsParams();
      if (isAdded) {
        userProfile.addItem(item);
        AnalyticsAgentUtil.logEvent("Overlay Favorite Item Added", analyticsParams);
      } else {
        userProfile.removeItem(item);
        AnalyticsAgentUtil.logEvent("Overlay Favorite Item Removed", analyticsParams);
      }
    }
  }

  /**
   * Process web overlay events
   */
  private class OverlayListener extends WebViewHandler.Listener {

    /**
     * Overlay handlers each read their payload from getMessageObject, and those that touch views
     * or dialogs post their work to the UI thread. A click-through toggles the on-screen views
     * there.
     */
    @Override
    public void onClickThrough() {
      GmfPlayerActivity.this.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          toggleOnScreenViews();
        }
      });
    }

    @Override
    public void onGetFaceBookToken() {
      GmfPlayerActivity.this.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          JSInterface.JSIntefaceMessage msg = (JSInterface.JSIntefaceMessage) getMessageObject();
          String facebookAppId = AppData.getProperty("facebookAppId");
          String callback = msg.callback;
          boolean forced = msg.forced;
          PlayerFBPermissions permissions = PlayerFBPermissions.getInstance();
          jsInterface.handleFBTokenRequest(facebookAppId, callback, forced, permissions);
        }
      });
    }

    @Override
    public void onLaunchWebView() {
      // The message object is read on the calling thread. Only an open-webview payload with a
      // non-empty URL is acted on, and only when a widget web view exists.
      Object obj = getMessageObject();
      if (obj instanceof JSInterface.JSIntefaceOpenWebViewObject) {
        JSInterface.JSIntefaceOpenWebViewObject webViewObject = (JSInterface.JSIntefaceOpenWebViewObject) obj;
        if (widgetWebView != null && !StringUtil.isEmpty(webViewObject.url)) {
          final String url = webViewObject.url;
          GmfPlayerActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
              // URLs in a scheme OrientedWebView knows are handed to it; any other URL loads
              // inside the widget web view.
              if (OrientedWebView.isKnownScheme(url)) {
                OrientedWebView.handleSpecialUrl(GmfPlayerActivity.this, url);
              } else {
                widgetWebView.loadUrl(url);
              }
            }

          });
        }
      }
    }

    @Override
    public void onOpenFaceBook() {
      GmfPlayerActivity.this.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          final JSInterface.JSIntefaceMessage msg = (JSInterface.JSIntefaceMessage) getMessageObject();
          // Log FB event
          AnalyticsAgentUtil.logEvent("Facebook Dialog Opened",
                  mCurrentPlayable.getAnalyticsParams());
          // Show share box
          FBShare fbPost = new FBShare(msg.name, msg.description, msg.link, msg.picture);
          // True while the share dialog is open; each outcome clears it and resumes playback.
          isBackFromFBDialog = true;
          FBActionListener callBack = new FBActionListener() {

            @Override
            public void onCancel() {
              isBackFromFBDialog = false;
              mGmfPlayer.play();
            }

            @Override
            public void onError(Exception e) {
              Log.d("Player", "Facebook feed onFacebookError " + e.getMessage());
              isBackFromFBDialog = false;
              mGmfPlayer.play();
            }

            @Override
            public void onSuccess(FBModel result) {
              AnalyticsAgentUtil
                      .logEvent("Facebook Share Posted", mCurrentPlayable.getAnalyticsParams());
              isBackFromFBDialog = false;
              mGmfPlayer.play();
            }

          };
          FacebookUtil.share(GmfPlayerActivity.this, fbPost, APPermissionsType.Player, callBack);
        }
      });
      // The pause runs on the calling thread right after the share runnable is posted, so playback
      // stops before the dialog appears.
      mGmfPlayer.pause();
    }

    @Override
    public void onToggleFaceBookChat() {
      GmfPlayerActivity.this.runOnUiThread(new Runnable() {
        @Override
        public void run() {
        }
      });
    }

    @Override
    public void onToggleFaceBookPost() {
      GmfPlayerActivity.this.runOnUiThread(new Runnable() {

        @Override
        public void run() {
          JSInterface.JSIntefaceMessage msg = (JSInterface.JSIntefaceMessage) getMessageObject();
          FacebookDrawer.openPostsBox(GmfPlayerActivity.this, msg.objectId);

        }

      });

    }

    @Override
    public void onToggleFavorites() {
      // Runs on the calling thread, unlike most handlers here; the favorites update touches no
      // views.
      final JSInterface.JSIntefaceMessage msg = (JSInterface.JSIntefaceMessage) getMessageObject();
      handleToggleFavorites(msg.isAdded);
    }

    @Override
    public void onTweet() {
      // Playback is paused before the tweet flow starts, and resumed after each outcome.
      mGmfPlayer.pause();
      GmfPlayerActivity.this.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          JSInterface.JSIntefaceMessage msg = (JSInterface.JSIntefaceMessage) getMessageObject();
          // Log Twitter event
          AnalyticsAgentUtil.logEvent("Overlay Twitter Opened");
          // Send tweet
          TwitterUtil.tweet(GmfPlayerActivity.this, msg.originalTweet, new TwitterUtil.TweetListener() {

            @Override
            public void onCancel() {
              mGmfPlayer.play();
            }

            @Override
            public void onError() {
              Log.d("Player", "Twitter tweet onError");
              mGmfPlayer.play();
            }

            @Override
            public void onSuccess() {
              AnalyticsAgentUtil.logEvent("Overlay Twitter Sent");
              mGmfPlayer.play();
            }
          });
        }
      });
    }

  }

  public void toggleOnScreenViews() {

  }

  /**
   * Order matters: the layout must be inflated before setupView looks up views, and setupView must
   * set playerContainer before setupPlayable can reach setupPlayer.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    APLogger.debug(TAG, "onCreate");

    // Inflate UI
    setContentView(AppResources.LayoutResources.gmf_player_activity);
    setupView(savedInstanceState);

    setupPlayable();
  }

  /**
   * setIntent makes getIntent return the new extras for setupPlayable. Resetting to Idle lets
   * doAction start over even while playing, and setupPlayer then releases the old player.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    APLogger.debug(TAG, "onNewIntent");
    setIntent(intent);
    setState(State.Idle);
    setupPlayable();
  }

  @Override
  public void onPause() {
    super.onPause();
    APLogger.debug(TAG, "onPause");
  }

  /**
   * Releases the player first, then each lock only if it is held, because releasing a lock that is
   * not held throws.
   */
  @Override
  public void onDestroy() {
    if (mGmfPlayer != null) {
      mGmfPlayer.release();
    }
    if (mWakeLock != null && mWakeLock.isHeld()) {
      mWakeLock.release();
    }
    if (mDimLock != null && mDimLock.isHeld()) {
      mDimLock.release();
    }
    super.onDestroy();
  }

  // fullscreen callback
  PlaybackControlLayer.FullscreenCallback mFullscreenCB = new PlaybackControlLayer.FullscreenCallback() {

    // Either fullscreen transition closes this activity.
    @Override
    public void onGoToFullscreen(int seek) {
      finish();

    }

    @Override
    public void onReturnFromFullscreen(boolean finish) {
      finish();
    }
  };
}
