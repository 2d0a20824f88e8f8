/*
 * Decides whether and how an incoming takeover event is shown. An event is ignored while another
 * is in process, and kept as the single delayed event while the sync button is inactive. Otherwise
 * it is checked against its start time and the blocked timeline, then shown as either a sync
 * button screen (after its background and spinner images load) or a takeover activity for its
 * link. All state is static and shared: the delayed event, the blocked timeline ID, the hidden
 * listener WebView and the URLs it has loaded. clear() resets all of it.
 */
package com.calletro.util.takeover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;

import com.calletro.activities.OrientedWebView;
import com.calletro.activities.SyncButtonActivity;
import com.calletro.activities.TakeoverEventActivity;
import com.calletro.app.CustomApplication;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.image.ImageLoader.APImageListener;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.model.APLink;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.javascript.JSInterface;
import com.calletro.util.javascript.JavaScriptChromeClient;
import com.calletro.util.takeover.json.APSyncButton;
import com.calletro.util.takeover.json.TakeoverEvent;

import java.util.ArrayList;
import java.util.Date;

public class TakeoverManager {
  private static final String TAG             = "TakeoverManager";
  
  public static final String  EVENT_JSON_KEY  = "eventJson";

  /**
   * URLs already loaded into a listener WebView, so each URL is loaded at most once until clear()
   * replaces the list.
   */
  private static ArrayList<String> listenersUrlList = new ArrayList<String>();
  
  /**
   * Holds at most one event; a newer event arriving while the sync button is inactive replaces the
   * older one.
   */
  private static TakeoverEvent delayedEvent = null;
  private static String blockedTimelineID = null;
  
  /**
   * The hidden WebView most recently created by launchTakeoverListener. Its context is also the
   * Activity used to replay a delayed event.
   */
  public static WebView takeOverListener = null;

  Handler handler;

  /**
   * Resets only the static fields. It does not remove or destroy the WebView;
   * removeTakeOverListener does that before calling this.
   */
  public static void clear() {
	  listenersUrlList = new ArrayList<String>();
	  takeOverListener = null;
	  delayedEvent = null;
	  blockedTimelineID = null;
  }
  
  private static int getEventOrientation(TakeoverEvent event) {
	  //Default is the current configuration orientation; both map to 0 - portrait , 1 - landscape, 2 - any
	  int orientation =  CustomApplication.getAppContext().getResources().getConfiguration().orientation - 1;
	  
	  // A link's orientation overrides the device value. Any value other than LANDSCAPE or
	  // PORTRAIT, including null, maps to 2.
	  if (event.getLink() != null) {
		  OrientedWebView.Orientation o = event.getLink().getOrientation();
		  if (OrientedWebView.Orientation.LANDSCAPE == o) {
			  orientation = 1;
		  } else if (OrientedWebView.Orientation.PORTRAIT == o) {
			  orientation = 0;
		  } else { //Any
			  orientation = 2;
		  }			  
	  }
	  
  	  return orientation;
  }
  
  public static void handleTakeoverEvent(final Activity activity, final TakeoverEvent event) {  
	  
	// Events arriving while another takeover is in process are dropped, not delayed.
	if (AppData.isTakeovereventInProcess())
		return;
	  
	if (AppData.isSyncButtonActive()) {
		final APSyncButton syncButton = event.getSyncButton();
		// While video is playing, only events marked to interrupt video get through; the rest are
		// dropped, not delayed.
		if (event.isInterruptVideo() || !AppData.isPlayerRunning() ) {
		    if (isEventValid (event)) {
				if (syncButton != null) {
	                
					// Either image is enough to go through the image-loading path; with neither,
					// the sync button activity launches at once.
					if (!com.calletro.util.StringUtil.isEmpty(syncButton.getLargeBackgroundImage())
							|| !com.calletro.util.StringUtil.isEmpty(syncButton.getSmallBackgroundImage())) 
	                {
						// Image loading is started from the UI thread; the listener then chains
						// the spinner load and the activity launch.
						activity.runOnUiThread( new Runnable() {
							public void run() {
					              int imgTipRdathusId = OSUtil.getDimenResourceIdentifier("sync_btn_tip_radius");
					              int imgTipRadius = activity.getResources().getDimensionPixelSize(imgTipRdathusId);
					              int imgBackgroungRadius = activity.getResources().getDimensionPixelSize(OSUtil.getDimenResourceIdentifier("sync_btn_img_height"));
		
					              // The large background image is preferred; the small one is used
					              // only when the large one is empty.
					              String backgroundImage = !com.calletro.util.StringUtil.isEmpty(syncButton.getLargeBackgroundImage())
					            		  ? syncButton.getLargeBackgroundImage() : syncButton.getSmallBackgroundImage();
					              ImageHolder holder = new ImageHolder(backgroundImage);
					              new ImageLoader(new SyncButtonImageListener(activity, event), new ImageHolder[] {holder}).loadScaledImages(imgTipRadius, imgBackgroungRadius);
							}
						});
	                }
					else
					{
						SyncButtonActivity.launchSyncButtonActivity(activity, event, getEventOrientation(event));
					}
				} else {
					APLink link = event.getLink();
					// Any failure while launching, including one from a null link, is caught and
					// only printed.
					try {
						TakeoverEventActivity.launchTakeover(activity, link.getUrl(), link.getOrientation(), link.getName());
					} catch (Throwable t) {
						t.printStackTrace();						
					}
				}
		    }
		}
	} else {
		// Waits here until setIsSyncButtonActive(true) replays it.
		delayedEvent = event;
	}
  }
  
  /**
   * Chains two loads: the background image first, then the spinner image, then the sync button
   * activity. If either load fails, the activity is still launched, just without the drawable for
   * that step.
   */
  private static class SyncButtonImageListener implements APImageListener {
      Context context;
      TakeoverEvent event;

      public SyncButtonImageListener(Context context, TakeoverEvent event) {
          this.context = context;
          this.event = event;
      }

      public void onImagesLoaded(ImageHolder[] holders) {
          // holders[0] is the background image, because the loader was given a one-element array.
          SyncButtonActivity.setSyncButtonImage(holders[0].getDrawable());

          Resources resources = context.getResources();
          int imgRdathusId = OSUtil.getDimenResourceIdentifier("sync_btn_spinner_radius");
          int imgRadius = resources.getDimensionPixelSize(imgRdathusId);
          ImageLoader imgLoader = new ImageLoader(new ImageHolder(event.getSyncButton().getSyncButtonImage()), new APImageListener() {
              @Override
              public void onTaskComplete(ImageHolder[] result) {
                  onImagesLoaded(result);
              }

              @Override
              public void onTaskStart() {
              }

              @Override
              public void onRequestSent(ImageHolder imageHolder) {
              }

              public void onImagesLoaded(ImageHolder[] holders) {
                  SyncButtonActivity.setSyncButtonSpinner(holders[0].getDrawable());
                  SyncButtonActivity.launchSyncButtonActivity(context, event, TakeoverManager.getEventOrientation(event));
              }

              @Override
              public void handleException(Exception ex) {
                  SyncButtonActivity.launchSyncButtonActivity(context, event, TakeoverManager.getEventOrientation(event));
              }
          });
          // Loads the spinner image as a square, using the spinner radius dimension for both width
          // and height.
          imgLoader.loadScaledImages(imgRadius, imgRadius);
      }

      @Override
      public void onTaskComplete(ImageHolder[] result) {
          onImagesLoaded(result);
      }

      @Override
      public void onTaskStart() {
      }

      @Override
      public void onRequestSent(ImageHolder imageHolder) {
      }

      @Override
      public void handleException(Exception ex) {
          // The background failed to load, so the activity is launched without setting either
          // image here.
          SyncButtonActivity.launchSyncButtonActivity(context, event, TakeoverManager.getEventOrientation(event));
      }
  }
  
  private static boolean isBlockedByFeedTimeline(TakeoverEvent event) {
	  APLink link = event.getLink();
	  return (!StringUtil.isEmpty(blockedTimelineID) && link != null && !StringUtil.isEmpty(link.getUrl()) && link.getUrl().contains(blockedTimelineID));
  }
  
  private static boolean isEventValid(TakeoverEvent event) {
	  boolean valid = false;
	  // A null start time means the event is valid at once; otherwise the start must be strictly
	  // before now.
	  if ((event.getStartsAt() == null || event.getStartsAt().before(new Date())) && !isBlockedByFeedTimeline(event)) {
		valid = true; 
	  }
	  Log.w(TAG, "Takeover event is valid = " + valid);
	  return valid;
  }
  
  public static void setIsSyncButtonActive(boolean active) {
	  // The flag is stored before the replay, so the replayed event takes the active branch
	  // instead of being delayed again.
	  AppData.setIsSyncButtonActive(active);
	  if (active) {
		  updateEventQueueIfNeeded();
	  }  
  }
  
  private static void updateEventQueueIfNeeded() {
	  if (delayedEvent != null) {
		  handleTakeoverEvent((Activity)takeOverListener.getContext(), delayedEvent);
	  }
	  // Cleared after the replay whatever happens to it, so a replayed event that is dropped is
	  // not kept for later.
	  delayedEvent = null;
  }

  /**
   * Only works with an Activity context. A URL that is empty or already listed is ignored.
   */
  @SuppressLint("SetJavaScriptEnabled")
  public static void launchTakeoverListener(Context context, String url) {
		if (context instanceof Activity) {
			if (!StringUtil.isEmpty(url) && !listenersUrlList.contains(url)) {
				takeOverListener = new WebView(context);
				// Exposes the JS bridge to the loaded page under the name "ClientInterface".
				JSInterface jsInterface = JSInterface.getInstance(context, takeOverListener, null);
				takeOverListener.addJavascriptInterface(jsInterface, "ClientInterface");
				takeOverListener.setWebChromeClient(new JavaScriptChromeClient(context));
				
				//Create a zero-sized, non-focusable, non-touchable view for the webview
				WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_BASE_APPLICATION,
		        		WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
		                PixelFormat.TRANSLUCENT);
		        // adding the webview to the window
		        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

		        try {
		        	
		        	 // Adding the view to the window can throw. In that case the URL is not
		        	 // recorded, so a later call retries it, but takeOverListener already points
		        	 // to the new WebView.
		        	 windowManager.addView(takeOverListener , params);
			        // just making sure JavaScript is enabled
			        takeOverListener.getSettings().setJavaScriptEnabled(true);
			        takeOverListener.getSettings().setPluginState(PluginState.ON);
			        
			        takeOverListener.loadUrl(url);
			        // The URL is recorded only after the load has been started without an
			        // exception.
			        listenersUrlList.add(url);
					
				} catch (Throwable e) {
					e.printStackTrace();
				}				
			}
		}
  }
  
  /**
   * Blanks the page before removing and destroying the view, then resets all static state. State
   * is also reset if any step throws. When there is no listener, nothing is reset.
   */
  public static void removeTakeOverListener(Context context) {
	try {
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		if (TakeoverManager.takeOverListener != null) {
		    TakeoverManager.takeOverListener.loadUrl("about:blank");
			windowManager.removeViewImmediate(TakeoverManager.takeOverListener);
			TakeoverManager.takeOverListener.destroy();
			TakeoverManager.clear();
		}
		} catch (Throwable e) {
			Log.e(TAG, "Failed to remove takeover listener", e);
			TakeoverManager.clear();
		}
  }
  
  /**
   * Events whose link URL contains this ID are rejected by isEventValid until
   * removeBlockedTimeline is called.
   */
  public static void updateBlockedTimeline(String feedID) {
	  TakeoverManager.blockedTimelineID = feedID;
  }
  
  public static void removeBlockedTimeline() {
	  TakeoverManager.blockedTimelineID = null;
  }
}
