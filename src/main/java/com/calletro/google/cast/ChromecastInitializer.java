/*
 * Shows or hides an activity's cast button depending on whether cast receivers can be found, and
 * inflates the mini controller. initChromecast is called for each activity. When casting is
 * enabled, it wires the button to the Cast framework, registers a media router callback that
 * toggles the button as routes appear and disappear, and registers a cast state listener that does
 * the same and offers a one-time intro overlay. The callback and listener are kept in static
 * fields, so only one callback instance exists and each new listener replaces the previous one.
 * removeCallBack unregisters and clears both, and the next initChromecast creates them again.
 */
package com.calletro.google.cast;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.View;
import android.view.ViewStub;

import com.calletro.app.CustomApplication;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.IntroductoryOverlay;

public class ChromecastInitializer {

    /**
     * Created on the first initChromecast after startup or after removeCallBack, then reused by
     * later calls, so its button is the one from the activity it was created for.
     */
    private static MediaRouter.Callback callback;
    /**
     * The listener currently registered with the shared CastContext, kept so it can be removed
     * before a replacement is added or in removeCallBack.
     */
    private static CastStateListener castStateListener;

    /**
     * Casting counts as enabled only when the account sets a non-empty chromecast_app_id and
     * Google libraries are supported; the fixed fallback receiver id does not enable it.
     */
    private static boolean isChromecastEnabled() {
        String castAppId = (String) AppData.getAPAccount().getExtension("chromecast_app_id");
        return StringUtil.isNotEmpty(castAppId) && OSUtil.isGoogleLibsSupported(CustomApplication.getAppContext());
    }

    private static MediaRouteSelector createRouteSelector() {
        String castAppId = (String) AppData.getAPAccount().getExtension("chromecast_app_id");
        // The selector matches receivers for the account's app id, or the fixed fallback id when
        // none is set, so discovery looks for the same receiver the Cast options name.
        return new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(StringUtil.isEmpty(castAppId)?"CC1AD845":castAppId))
                .build();
    }

    private static class CastButtonCallback extends MediaRouter.Callback {

        public CastButtonCallback(Activity appCompatActivity) {
            this.button = findMediaRouteButton(appCompatActivity);
        }

        private MediaRouteButton button;
        /**
         * Static, so every instance shares it. It counts routes added minus routes removed, shows
         * the button on each add, and hides it only when the count returns to zero. For example,
         * after two adds and one removal the count is 1 and the button stays visible.
         */
        private static int visibleCount = 0;

        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            if (button != null) {
                if (++visibleCount > 0){
                    button.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            if (button != null) {
                if (--visibleCount == 0) {
                    button.setVisibility(View.GONE);
                }
            }
        }
    }

    private static void showCastIntro(final Activity activity) {
        final MediaRouteButton button = findMediaRouteButton(activity);
        // The overlay is offered only for a button that is currently shown, because the overlay
        // points at that view.
        if (button != null && button.getVisibility() == View.VISIBLE) {
            // Posting waits until the current message on this thread's looper has finished before
            // the overlay is built; setSingleTime keeps the overlay from showing again once it has
            // been seen.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    new IntroductoryOverlay.Builder(activity, button)
                            .setTitleText(StringUtil.getTextFromKey("chromecast_intro_text"))
                            .setSingleTime()
                            .build()
                            .show();

                }
            });
        }
    }

    private static MediaRouteButton findMediaRouteButton(Activity activity) {
        // The id is looked up by name through OSUtil; the result is null when the layout has no
        // such button, and every caller checks for that.
        return (MediaRouteButton) activity.findViewById(OSUtil.getResourceId("media_route_button"));
    }

    private static void addCastStateListener(final Activity activity) {
        CastStateListener mCastStateListener = new CastStateListener() {
            @Override
            public void onCastStateChanged(int newState) {
                MediaRouteButton button = findMediaRouteButton(activity);
                if(button != null) {
                    // Any state other than no devices available, including connecting and
                    // connected, shows the button and may show the intro.
                    if (newState != CastState.NO_DEVICES_AVAILABLE) {
                        button.setVisibility(View.VISIBLE);
                        showCastIntro(activity);
                    } else {
                        button.setVisibility(View.GONE);
                    }
                }
            }
        };

        CastContext castContext = CastContext.getSharedInstance(activity);
        // The previous listener is removed first, so only the newest one, bound to this activity,
        // stays registered.
        if (castStateListener != null) {
            castContext.removeCastStateListener(castStateListener);
        }
        castStateListener = mCastStateListener;
        castContext.addCastStateListener(mCastStateListener);
    }

    private static void inflateMiniController(Activity activity) {
        ViewStub miniControllerStub = (ViewStub) activity.findViewById(OSUtil.getResourceId("mini_controller_stub"));
        // Once inflated, a ViewStub leaves the view hierarchy, so a later lookup returns null and
        // the controller is not inflated twice.
        if (miniControllerStub != null && OSUtil.isGoogleLibsSupported(activity)) {
            miniControllerStub.inflate();
        }
    }

    public static void initChromecast(Activity activity) {
        MediaRouteButton button = findMediaRouteButton(activity);
        if (isChromecastEnabled()) {
            inflateMiniController(activity);

            if (callback == null) {
                callback = new CastButtonCallback(activity);
            }
            if (button != null) {
                // Binds the button to the Cast framework so that tapping it opens the device
                // chooser.
                CastButtonFactory.setUpMediaRouteButton(activity, button);

                //MediaRouter Callback Registration
                MediaRouteSelector selector = createRouteSelector();
                MediaRouter mediaRouter = MediaRouter.getInstance(activity);
                // The discovery flag asks the router to scan for matching routes while the
                // callback is registered.
                mediaRouter.addCallback(selector, callback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);

                //Hiding the button if no device is available
                if (mediaRouter.isRouteAvailable(selector, MediaRouter.AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE)) {
                    //Show the button when a device is available.
                    button.setVisibility(View.VISIBLE);
                } else {
                    //Hide the button if there is no device is available to handle it.
                    button.setVisibility(View.GONE);
                }
            }
            // Registered even when the activity has no button; the listener looks the button up
            // again on each state change and skips the update if there is none.
            addCastStateListener(activity);
        } else {
            // With casting disabled, the button is hidden and nothing is registered.
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        }
    }

    public static void removeCallBack() {
        // Acts only while casting is enabled, and uses the application context, so no activity
        // reference is needed for the removal.
        if (isChromecastEnabled()) {
            if (callback != null) {
                MediaRouter.getInstance(CustomApplication.getAppContext())
                        .removeCallback(callback);
            }
            // Cleared so the next initChromecast builds a new callback bound to the button of the
            // activity current at that time.
            callback = null;
            if (castStateListener != null) {
                CastContext.getSharedInstance(CustomApplication.getAppContext()).removeCastStateListener(castStateListener);
                castStateListener = null;
            }
        }
    }
}
