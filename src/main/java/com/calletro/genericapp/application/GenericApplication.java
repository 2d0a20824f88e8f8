/*
 * Keeps a static reference to itself, sets up either the TV or the phone screen manager depending
 * on the device, and starts the track manager. handleAccountLoaded decides whether a broadcaster
 * must be chosen before the app may continue loading. It signals the caller through
 * AccountLoadHandledListener once that is settled.
 */
package com.calletro.genericapp.application;

import android.app.Application;

import com.calletro.app.CustomApplication;
import com.calletro.genericapp.R;
import com.calletro.genericapp.androidTv.TvScreensManager;
import com.calletro.genericapp.podcast.manager.TrackManager;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.model.APBroadcaster;
import com.calletro.plugin_manager.broadcastersmanager.BroadcasterSelectedListener;
import com.calletro.plugin_manager.broadcastersmanager.BroadcasterSelectorInterface;
import com.calletro.plugin_manager.broadcastersmanager.BroadcasterSelectorManager;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;

public class GenericApplication extends CustomApplication {

    private static final String TAG = "GenericApplication";

    private static GenericApplication application;
    /**
     * Static, so the first-launch broadcaster selection is forced at most once per process, even
     * if handleAccountLoaded runs again.
     */
    private static boolean didChangeFirstLaunchLanguage = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getApplication returns this instance to code run by the managers
        // below.
        application = this;

        initScreenManager();
        TrackManager.init();
    }

    private void initScreenManager() {
        if (OSUtil.isTv()) {
            TvScreensManager.init(this);
        } else {
            ScreensManager.init(this);
        }
    }

    public void handleAccountLoaded(final AccountLoadHandledListener listener) {
        final BroadcasterSelectorInterface selector =
                BroadcasterSelectorManager.getInstance().getBroadcasterSelector();

        if (selector != null) {

            APBroadcaster broadcaster = selector.getCachedBroadcaster();

            if (broadcaster == null) {
                APLogger.warn(TAG, getString(R.string.warning_current_local_no_broadcaster_found));
            }

            // Selection runs when nothing is cached, or once on the app's first launch even if a
            // broadcaster is cached.
            if (broadcaster == null ||
                    (isFirstLaunchOfTheApp() && !didChangeFirstLaunchLanguage)) {

                didChangeFirstLaunchLanguage = true;

                // The listener is only called when selection reports success; on failure it is
                // never called, though a returned broadcaster is still cached and its id stored.
                selector.selectBroadcaster(new BroadcasterSelectedListener() {
                    @Override
                    public void onBroadcasterSelected(APBroadcaster broadcaster, boolean success) {
                        if (broadcaster != null) {
                            selector.setCachedBroadcaster(broadcaster);
                            AppData.setProperty("broadcasterId", broadcaster.getId());
                        }

                        if (success) {
                            proceedWithAppLoading(listener);
                        }
                    }
                });
            } else {
                // A cached broadcaster that needs no reselection just has its id written to
                // AppData before loading continues.
                AppData.setProperty("broadcasterId", broadcaster.getId());
                proceedWithAppLoading(listener);
           }
        } else {
            // Without a selector, loading continues with no broadcaster handling.
            proceedWithAppLoading(listener);
        }
    }

    private void proceedWithAppLoading(AccountLoadHandledListener listener) {
        if (listener != null) {
            listener.proceedAfterAccountLoadHandled();
        }
    }

    public interface AccountLoadHandledListener {
        void proceedAfterAccountLoadHandled();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Application getApplication() {
        return application;
    }
}
