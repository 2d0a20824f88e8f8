/*
 * Abstract launch screen that runs the intro video, server selection, optional JS bundle setup, a
 * device-id permission check, core data loading, plugin configuration and a startup hook, then the
 * preloader, an optional interstitial ad and URL scheme handling before handing control to the
 * subclass through onIntroFinished. Boolean flags shared by the callbacks gate each stage:
 * runPreloader proceeds only once the video has run, application data and plugin data are loaded
 * and any hook has finished, while tryFinishLoading needs plugin data plus core data. Plugin
 * loading starts in onCreate alongside the intro load, so either may finish first.
 */
package com.calletro.activities.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.calletro.app.CustomApplication;
import com.calletro.authprovider.AuthenticationProviderUtil;
import com.calletro.identityservice.exception.APDeviceIdException;
import com.calletro.jspipes.JSManager;
import com.calletro.billing.utils.PurchaseHandler;
import com.calletro.billing.utils.SubscriptionChecker;
import com.calletro.loader.IntroLoader;
import com.calletro.loader.json.APPluginsLoader;
import com.calletro.model.APAccount;
import com.calletro.model.APAdProvider;
import com.calletro.model.APAdProviderType;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.notificationcenter.APRegistrationIntentService;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.hook.ApplicationLoaderHookUpI;
import com.calletro.plugin_manager.hook.HookListener;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.plugin_manager.push_plugin.PushManager;
import com.calletro.util.APCrashUtil;
import com.calletro.util.APDebugUtil;
import com.calletro.util.AppData;
import com.calletro.util.GeneralExceptionHandler;
import com.calletro.util.OSUtil;
import com.calletro.util.PermissionsUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.ads.interstitial.APInterstitialUtil;
import com.calletro.util.ads.interstitial.InterstitialListener;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.push.PushUtil;
import com.calletro.util.ui.APUIUtils;
import com.calletro.util.ui.ApplicationPreloader;
import com.calletro.util.ui.PreloaderListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public abstract class AppIntroActivity extends Activity implements IAPBrokerListener,
    APDebugUtil.DebugDialogListener, PreloaderListener {

  protected APAccount account;
  protected ApplicationPreloader preloaderView;
  protected IntroLoader introLoader;

  /*
     Used as a flag which showing the intro video was finished.
   */
  protected boolean introVideoHasRun = true;
  /**
   * Set once the preloader reports completion; onRestart reads it to decide whether the preloader
   * still needs to be retried.
   */
  protected boolean preloaderFinished = false;
  protected boolean wasApplicationDataLoaded;
  protected boolean pluginsDataLoaded = false;
  /**
   * Starts true so that runPreloader is not blocked when no hook plugin exists; it is false only
   * while a hook is executing.
   */
  private boolean hookFinished = true;
  protected boolean introLoaded = false;
  public VideoView intro;
  /**
   * Keeps the splash loading animation from being started again on later focus changes.
   */
  boolean loadingAnimationStarted = false;
  protected View splashContainer;

  /**
   * A positive raw resource identifier is taken to mean the "intro" video is bundled with the app.
   */
  private boolean hasIntroVideo() {
    return OSUtil.getRawResourceIdentifier("intro") > 0;
  }


  private void initPushServices() {
    // Start the push registration service and the push providers.
    CustomApplication.getAppContext().startService(new Intent(CustomApplication.getAppContext(), APRegistrationIntentService.class));
    PushManager.initPushProviders(CustomApplication.getAppContext());
  }

  /**
   * The listener is registered before the scheme is handled so the finish event reaches
   * onBrokerEventOccurred. If the handler returns false, the intro ends at once. Otherwise it ends
   * when the broker event arrives. onStop removes the listener.
   */
  private void handleUrlScheme() {
    APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.AP_BROKER_URLSCHEME_FINISHED, this);
    UrlSchemeUtil.UrlScheme urlScheme = UrlSchemeUtil.parseData(UrlSchemeUtil.getUrlSchemeData(getIntent()));
    if (!UrlSchemeUtil.handleUrlSchemeData(AppIntroActivity.this, urlScheme, true)) {
      onIntroFinished();
    }
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final Uri schemeData = getSchemeData();

    PushUtil.sendNotificationAnalyticsParams(getIntent());

    // A launch that only brings an existing task to the front, without a supported scheme, ends
    // here and skips all setup.
    if ((schemeData == null || !UrlSchemeUtil.isSupportedScheme(schemeData.toString())) &&
        (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
      // finish the activity if it was brought to front and no supported
      // scheme data is supplied
      finish();
    } else {
      APUIUtils.hidingStatusBar(this);

      this.setContentView(OSUtil.getLayoutResourceIdentifier("intro"));

      preloaderView = (ApplicationPreloader) findViewById(OSUtil.getResourceId("preloader_view"));
      preloaderView.setListener(this);

      splashContainer = findViewById(OSUtil.getResourceId("splash_container"));

      introLoader = new IntroLoader(this);

      // When a video exists, introVideoHasRun becomes false so runPreloader waits for
      // onIntroVideoFinished. The tablet video is used only on tablets that also bundle
      // "intro_tablet".
      if (hasIntroVideo()) {

        final int introResId;
        if (OSUtil.isTablet() && OSUtil.getRawResourceIdentifier("intro_tablet") > 0) {
          introResId = OSUtil.getRawResourceIdentifier("intro_tablet");
        } else {
          introResId = OSUtil.getRawResourceIdentifier("intro");
        }

        Uri videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + introResId);

        introVideoHasRun = false;
        preloaderView.showIntro(videoUri);
      }

      // With the debug dialog shown, loading waits until onDataRecieved delivers the chosen server
      // data.
      if (APDebugUtil.shouldShowDialog()) {
        APDebugUtil.showDebugDialog(this, this);
      } else {
        // use the servers from the app properties when forced to
        if (Boolean.parseBoolean(AppData.getProperty("force_servers_from_properties"))) {
          APDebugUtil.setServerProperties(APDebugUtil.getPropertiesServerData());
        } else {
          APDebugUtil.setServerProperties(null);
        }

        if (AppData.isZappPipesEnabled()) {
          initJsBundle();
        } else {
          checkPermissionsAndLoad();
        }


      }

      // Runs in every branch except the early finish, in parallel with the intro load.
      loadPluginsData();
    }
  }

  /**
   * An invalid Android id makes the code request READ_PHONE_STATE first. PermissionResultListener
   * then either loads the intro or reports a device-id failure.
   */
  private void checkPermissionsAndLoad() {
    if (isAndroidIdMissing()) {
      PermissionsUtil.requestPermission(this, new String[]{Manifest.permission.READ_PHONE_STATE},
          "intro_activity_read_phone_state_rationale", new PermissionResultListener(introLoader));
    } else {
      loadIntro();
    }
  }

  private void loadIntro() {
    introLoader.load();
  }

  /**
   * hookFinished is cleared before the hook runs, so runPreloader stays blocked until the hook's
   * callback sets it back and retries the preloader.
   */
  private void executeStartupHook() {
    ApplicationLoaderHookUpI hookUpPlugin = PluginManager.getInstance().getHookPlugin();
    if (hookUpPlugin != null) {
      hookFinished = false;
      hookUpPlugin.executeOnStartup(this, new HookListener() {
        @Override
        public void onHookFinished() {
          hookFinished = true;
          runPreloader();
        }
      });
    }
  }

  private boolean isAndroidIdMissing() {
    return !OSUtil.isAndroidIdValid(OSUtil.getAndroidId(getApplicationContext()));
  }

  private class PermissionResultListener implements PermissionsUtil.PermissionRequestListener {

    private IntroLoader introLoader;

    public PermissionResultListener(IntroLoader introLoader) {
      this.introLoader = introLoader;
    }

    @Override
    public void onPermissionResponse(Map<String, Boolean> permissionResults) {
      // A result map with no entry for the permission gives null, which Boolean.TRUE.equals treats
      // as denied.
      boolean readPhoneStatePermissionGranted = Boolean.TRUE.equals(permissionResults.get(Manifest.permission.READ_PHONE_STATE));
      if (Boolean.valueOf(readPhoneStatePermissionGranted)) {
        introLoader.load();
      } else {
        onApplicationDataLoadFailed(new APDeviceIdException());
      }
    }
  }

  private void loadPluginsData() {
    // Success and failure both reach applyConfiguration; on failure the pipes URL is null. Either
    // way pluginsDataLoaded ends up true, so loading is never stuck waiting on plugins.
    new APPluginsLoader(getApplicationContext(), new AsyncTaskListener() {
      @Override
      public void onTaskStart() {

      }

      public void onConfigLoaded(String pipesUrl) {
        applyConfiguration(pipesUrl);
      }

      private void applyConfiguration(String pipesUrl) {
        // The configuration is applied before the players manager is initialised and before the
        // hook plugin is looked up, since both read from the plugin manager.
        PluginManager.getInstance().setPluginConfiguration(getApplicationContext(), pipesUrl);

        // Init the players manager
        PlayersManager.init(PluginManager.getInstance());

        //run hook plugin prior to proceeding with load
        executeStartupHook();

        pluginsDataLoaded = true;
        tryFinishLoading();
      }

      @Override
      public void handleException(Exception exception) {
        applyConfiguration(null);
      }

      /**
       * Method called on the task completed.
       */
      @Override
      public void onTaskComplete(Object result) {
        onConfigLoaded((String) result);
      }
    }).doQuery();
  }


  /**
   * Whichever of plugin data and core data arrives second triggers the subclass's additional
   * loading.
   */
  private void tryFinishLoading() {
    if (pluginsDataLoaded && introLoaded) {
      performAdditionalLoading();
    }
  }

  public abstract void performAdditionalLoading();

  /**
   * A loaded bundle continues to the permission check; any error is wrapped and sent to the
   * load-failure handler.
   */
  private void initJsBundle() {
    JSManager.getInstance()
        .initializeJSBundle()
        .subscribe(new Action1<String>() {
          @Override
          public void call(String bundleName) {
            checkPermissionsAndLoad();
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable error) {
            onApplicationDataLoadFailed(new Exception(error));
          }
        });
  }

  protected void checkStatusAndProceed() {
    runPreloader();
  }

  public Uri getSchemeData() {
    return UrlSchemeUtil.getUrlSchemeData(getIntent());
  }

  @Override
  protected void onActivityResult(int requestCode,
                                  int resultCode,
                                  Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result for request codes 333 through 341 ends the intro, and 388 resumes with URL scheme
    // handling; other codes are ignored here.
    if (requestCode == 333 ||
        requestCode == 334 ||
        requestCode == 335 ||
        requestCode == 336 ||
        requestCode == 337 ||
        requestCode == 338 ||
        requestCode == 339 ||
        requestCode == 340 ||
        requestCode == 341) {
      onIntroFinished();
    }

    if (requestCode == 388) {
      handleUrlScheme();
    }
  }

  /**
   * Debug-dialog result. It stores the chosen servers and then continues exactly as the non-debug
   * branch of onCreate does.
   */
  @Override
  public void onDataRecieved(HashMap<String, Integer> data) {
    APDebugUtil.setServerProperties(data);
    if (AppData.isZappPipesEnabled()) {
      initJsBundle();
    } else {
      checkPermissionsAndLoad();
    }
  }

  /**
   * Sets introLoaded before tryFinishLoading checks it, then passes the account's crash log id to
   * the crash utility.
   */
  public void onCoreDataLoaded() {
    introLoaded = true;
    tryFinishLoading();
    APCrashUtil.setCrashLogSystemId(AppData.getAPAccount().getCrash_log_system_id());
  }

  /**
   * Called when application data loading has finished
   */
  public void onDataLoadingFinished() {
    // account must be assigned before runPreloader, because runPreloader hands it to the preloader
    // view.
    wasApplicationDataLoaded = true;
    account = AppData.getAPAccount();
    runPreloader();
    AuthenticationProviderUtil.deleteUnUsedTokens(account.getAuthenticationProviders());
    // A paid app loads the user's profile and restores a purchase the server does not know yet.
    if (!account.isFree()) {
      new SubscriptionChecker(this, new PurchaseHandler.PurchaseHandlerI() {
        public void onError() {
        }

        public void onInventoryEmpty() {
        }
      }).check();
    }
  }

  public void onApplicationDataLoadFailed(Exception e) {
    // Every load failure, including permission denial and JS bundle errors, ends up in the general
    // exception handler.
    GeneralExceptionHandler.handleException(this, e);
  }

  @Override
  public void handlePreloaderException(Exception e) {
    //Do nothing
  }

  @Override
  public void onPreloaderStart() {

  }

  /**
   * Persists the app data, then picks an ad unit. The tablet id is kept only on large or
   * extra-large screens and only when it is non-empty. For example, a large screen with an empty
   * tablet id falls back to the smartphone id.
   */
  @Override
  public void onPreloaderFinish() {
    preloaderFinished = true;
    AppData.persistAppData(this);

    String id = (String) AppData.getAPAccount().getExtension("interstitial_tablet_ad");
    if ((!OSUtil.isXLargeScreen(this) && !OSUtil.isLargeScreen(this)) || StringUtil.isEmpty(id)) {
      id = (String) AppData.getAPAccount().getExtension("interstitial_smartphone_ad");
    }

    List<APAdProvider> adProviders = AppData.getInstance().getAccount().getAdProviders();
    // True whenever any ad provider exists. It also guards the get(0) call below, and only the
    // first provider's type is checked.
    boolean googleAdProvider = !adProviders.isEmpty();

    if (!StringUtil.isEmpty(id) && OSUtil.isGoogleLibsSupported(getApplicationContext())
        && googleAdProvider
        && APAdProviderType.Google.equals(adProviders.get(0).getType())) {

      // The ad is treated as an interstitial if either the account extension or the app property
      // says so.
      boolean isInterstitial =
          AppData.getAPAccount().getBooleanExtension("google_adunit_interstitial_type")
              || AppData.getBooleanProperty("isInterstitial");
      // Closing the ad and failing to load it both continue to URL scheme handling, so the launch
      // proceeds either way.
      APInterstitialUtil.loadInterstitial(this, id, isInterstitial, new InterstitialListener() {
        @Override
        public void onAdClosed() {
          handleUrlScheme();
        }

        @Override
        public void onAdLoadFailure() {
          handleUrlScheme();
        }
      });

    } else {
      handleUrlScheme();
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    // Starts the splash frame animation the first time the window gains focus. The view is assumed
    // to be an ImageView holding an AnimationDrawable.
    if (hasFocus && !loadingAnimationStarted && splashContainer != null) {
      loadingAnimationStarted = true;

      View imageView = splashContainer.findViewById(OSUtil.getResourceId("loading_animation"));

      if (imageView != null) {
        AnimationDrawable loadingAnimation = (AnimationDrawable) ((ImageView) imageView).getDrawable();
        loadingAnimation.start();
      }
    }
  }

  @Override
  public void onBrokerEventOccurred(final Integer messageType, final Object messageData) {
    if (APBrokerNotificationTypes.AP_BROKER_URLSCHEME_FINISHED == messageType) {

      // A Feed result shows the no-feed dialog after a 200 ms delay and ends the intro when the
      // dialog is dismissed. Every other result ends the intro immediately.
      if (UrlSchemeUtil.UrlScheme.ItemType.Feed.equals(messageData)) {
        final Timer defaultAppLaunchTimerTask = new Timer();
        defaultAppLaunchTimerTask.schedule(new TimerTask() {
          @Override
          public void run() {
            // Cancelling the timer from inside its only task stops the timer thread once this run
            // completes.
            defaultAppLaunchTimerTask.cancel();
            // Timer tasks run off the UI thread, so the dialog is created on the UI thread.
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                Dialog dialog = UrlSchemeUtil.showNoFeedActiveDialog(AppIntroActivity.this, null);
                // A cancel also dismisses, so this one listener ends the intro once either way.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                  @Override
                  public void onDismiss(DialogInterface dialog) {
                    onIntroFinished();
                  }
                });

              }
            });
          }
        }, 200);
      } else {
        onIntroFinished();
      }
    }
  }

  /**
   * Implement to define what would be done after app launch done.
   */
  protected abstract void onIntroFinished();

  @Override
  public void onIntroVideoFinished() {
    // Marks the video as done and retries the preloader, which still waits for the other three
    // flags.
    introVideoHasRun = true;
    runPreloader();
  }

  /**
   * Synchronized because it is reached from the hook callback, the video callback and the
   * data-loading callbacks. Push services start only once all four gates are open.
   */
  protected synchronized void runPreloader() {
    if (introVideoHasRun && wasApplicationDataLoaded && pluginsDataLoaded && hookFinished) {
      initPushServices();
      preloaderView.setAPAccount(account);
      preloaderView.loadView();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

    // persist application data
    AppData.persistAppData(this);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // onStop marked the video as run, so after a restart the preloader can be retried if it had
    // not finished.
    if (hasIntroVideo() && !preloaderFinished) {
      runPreloader();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Clearing the video gate on stop keeps the preloader from waiting for a video that stopped
    // playing when the activity was hidden.
    introVideoHasRun = true;
    APMessageBroker.getInstance().removeListener(APBrokerNotificationTypes.AP_BROKER_URLSCHEME_FINISHED, this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // introLoader is null when onCreate finished early for a brought-to-front launch.
    if (introLoader != null) {
      introLoader.cancel();
    }
  }


}
