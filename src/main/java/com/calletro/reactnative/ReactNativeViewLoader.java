/*
 * Loads a React Native screen into an activity and hands it to a listener as a view controller. A
 * caller configures the loader through ViewLoaderBuilder and calls load. load reports the start,
 * then either downloads the bundle with ReactManager or, in developer mode, skips the download.
 * Once a bundle is ready, createView builds a ReactInstanceManager with the default and extra
 * packages, starts the root view with props gathered from app data and assets, and ties the
 * manager to the activity's resume, pause and destroy events. A one-shot resume listener can
 * switch the shared lifecycleState field to RESUMED before the view is created.
 */
package com.calletro.reactnative;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.calletro.app.CustomApplication;
import com.calletro.identityservice.AISUtil;
import com.calletro.plugin_manager.reactnative.ReactNativeBasePlugin;
import com.calletro.plugin_manager.reactnative.ReactNativeViewController;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.facebook.common.internal.ByteStreams;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class ReactNativeViewLoader {

    /**
     * Receives start, finish, error and cancel events. When it is null, finishLoad builds no view.
     */
    private ReactNativeBasePlugin.ReactViewLoaderListener listener;
    private final WeakReference<Activity> activityRef;
    private String bundleFile;
    /**
     * createView reads this to set the instance manager's initial state and to decide whether to
     * resume it at once. waitForResume can change it after load.
     */
    private LifecycleState lifecycleState;
    private List<ReactPackage> packages;
    private String extraProps;
    private String moduleName;

    private boolean developerSupport;
    private final String tag = getClass().getSimpleName();

    /**
     * Set only while a download is in flight; each ReactManager callback clears it. cancel checks
     * it to decide how to report a cancel.
     */
    private ReactManager reactManager;

    private ReactNativeViewLoader(ViewLoaderBuilder builder) {
        this.activityRef = builder.activityRef;
        this.bundleFile = builder.bundleFile;
        this.lifecycleState = builder.lifecycleState;
        this.moduleName = builder.moduleName;
        this.listener = builder.listener;
        this.packages = builder.packages;
        this.extraProps = builder.extraProps;
        this.developerSupport = builder.developerSupport;
    }

    /**
     * Every value is a string except is_tablet (boolean) and app_version_code (int). If the
     * styles.json asset is missing, the styles entry is null.
     */
    private Bundle createInitialProps(Activity activity) {
        Bundle initialProps = new Bundle();
        //Extra props
        initialProps.putString("extra_props", extraProps);

        //Properties
        String properties = propertiesToJson(AppData.getProperties());
        initialProps.putString("settings", properties);

        //Styles
        String styles = readAsset(activity, "styles.json");
        initialProps.putString("styles", styles);
        initialProps.putString("BundleIdentifier",activity.getPackageName());
        initialProps.putString("urlScheme",AppData.getProperty("url_scheme_prefix"));

        // The localization key is added only when strings are available, so it can be absent from
        // the props.
        HashMap<String, String> localizationStrings = AppData.getLocalizationStrings();
        if(localizationStrings != null) {
            JSONObject localization = new JSONObject(localizationStrings);
            initialProps.putString("localization", localization.toString());
        }

        boolean isTablet = OSUtil.isTablet();
        initialProps.putBoolean("is_tablet", isTablet);
        initialProps.putInt("app_version_code", CustomApplication.getAppVersionCode());

        String uuid = AISUtil.getUUID();
        initialProps.putString("uuid",uuid);

        return initialProps;
    }

    private ReactNativeViewController createView(Activity activity, String bundleLocalName) {

        //Root view
        ReactRootView rootView = new ReactRootView(activity);
        //Instance manager
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(activity.getApplication())
                .setInitialLifecycleState(lifecycleState);

        List<ReactPackage> packages = collectPackages();

        for(ReactPackage reactPackage : packages) {
            builder.addPackage(reactPackage);
        }

        // In developer mode the local bundle path is ignored, and the builder is given developer
        // support plus the asset bundle name and main module name instead.
        if ( developerSupport ) {
            //Builds the instance manager to connect to React server
            builder.setUseDeveloperSupport(true)
                .setBundleAssetName("index.android.bundle")
                .setJSMainModuleName("index.android");
        } else {
            //Builds the instance manager with the local bundle
            builder.setJSBundleFile(bundleLocalName);
        }

        ReactInstanceManager instanceManager = builder.build();
        Bundle initialProps = createInitialProps(activity);
        // startReactApplication hands initialProps to the module as its launch props, so they must
        // be complete by this point.
        rootView.startReactApplication(instanceManager, moduleName, initialProps);

        //Applies resume now if the instance is resumed
        if ( lifecycleState ==  LifecycleState.RESUMED ) {
            // No back-button handler is passed to the resume call.
            instanceManager.onHostResume(activity, null);
        }

        //Listens to activity resume, pause, and destroy events so it could state in sync with the instance manager
        registerLifecycleCallbacks(activity, instanceManager);

        return new ReactNativeViewControllerImpl(instanceManager,rootView);
    }

    private String propertiesToJson(Properties props) {
        JSONObject json = new JSONObject();
        Enumeration<?> names = props.propertyNames();
        while ( names.hasMoreElements() ) {
            String key = (String)names.nextElement();
            try {
                // A key that cannot be put is logged and skipped, and the remaining keys are still
                // added.
                json.put(key, props.get(key));
            } catch (JSONException e) {
                Log.e(tag,"Error parsing property named: " + key);
            }
        }
        return json.toString();
    }

    private List<ReactPackage> collectPackages() {
        // Defaults come first and the builder's packages follow, giving MainReactPackage,
        // AppDataProviderPackage, ApReactNativeBridgePackage, then any extras.
        List<ReactPackage> packages = defaultPackages();
        if ( packages == null ) {
            packages = new ArrayList<ReactPackage>();
        }

        if ( this.packages != null ) {
            packages.addAll(this.packages);
        }
        return packages;
    }

    //Listens to activity resume, pause, and destroy events so it could state in sync with the instance manager
    private void registerLifecycleCallbacks(Activity activity, ReactInstanceManager instanceManager) {
        // Weak, so the Application-level registration does not keep the instance manager alive.
        // Events that arrive after it is collected do nothing.
        final WeakReference<ReactInstanceManager> managerRef = new WeakReference<ReactInstanceManager>(instanceManager);
        // A one-element array lets the anonymous callback reach the wrapper that is created after
        // it, so onActivityDestroyed can unregister that wrapper.
        final ActivityScopedCallbacks[] scoped = new ActivityScopedCallbacks[1];

        ActivityScopedCallbacks callbacks = new ActivityScopedCallbacks(activity, new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                ReactInstanceManager instanceManager = managerRef.get();
                if ( instanceManager != null ) {
                    instanceManager.onHostResume(activity, null);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                ReactInstanceManager instanceManager = managerRef.get();
                if ( instanceManager != null ) {
                    instanceManager.onHostPause(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            // Destroy is forwarded to the instance manager, and then this registration is removed,
            // so the callbacks end with their activity.
            @Override
            public void onActivityDestroyed(Activity activity) {
                ReactInstanceManager instanceManager = managerRef.get();
                if ( instanceManager != null ) {
                    instanceManager.onHostDestroy(activity);
                }

                //Also cleanup the callback
                activity.getApplication().unregisterActivityLifecycleCallbacks(scoped[0]);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }
        });
        scoped[0] = callbacks;
        // Registered on the Application, so the callbacks stay active until the activity is
        // destroyed. ActivityScopedCallbacks filters out every other activity.
        activity.getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    private void reportError(String message) {
        if ( listener != null ) {
            // Errors reach the listener as a plain Exception that carries only the message. With
            // no listener they are dropped.
            Exception e = new Exception(message);
            listener.onError(e);
        }
    }

    private String readAsset(Activity activity, String fileName) {
        String contents = null;
        try (InputStream input = activity.getAssets().open(fileName)) {
            byte[] bytes = ByteStreams.toByteArray(input);
            // Decoded with the platform default charset. Any failure, including a missing asset,
            // is logged and returns null.
            contents = new String(bytes);
        } catch (Exception e) {
            Log.e(tag,"Error parsing resource file: " + fileName);
        }
        return contents;
    }

    private List<ReactPackage> defaultPackages() {
        List<ReactPackage> packages = new ArrayList<ReactPackage>(3);
        packages.add(new MainReactPackage());
        packages.add(new AppDataProviderPackage());
        packages.add(new ApReactNativeBridgePackage());
        return packages;
    }

    private void fetchBundle(final Activity activity) {
        // The download callbacks hold the loader weakly, so a loader that has been collected
        // receives no further events.
        final WeakReference<ReactNativeViewLoader> loaderRef = new WeakReference<ReactNativeViewLoader>(this);
        if ( developerSupport ) {
            // Developer mode skips the download and passes no bundle path, because createView
            // ignores the path in that mode.
            finishLoad(activity,null);
        } else {
            // Each callback clears reactManager, so a later cancel goes straight to the listener.
            reactManager = new ReactManager(activity, new ReactManager.ReactManagerListener(){

                @Override
                public void onReactManagerCanceled() {
                    ReactNativeViewLoader loader = loaderRef.get();
                    if ( loader != null ) {
                        loader.notifyCanceled();
                        loader.reactManager = null;
                    }
                }

                @Override
                public void onReactManagerComplete(Boolean success, String localPath) {
                    ReactNativeViewLoader loader = loaderRef.get();
                    if ( loader != null ) {
                        if(success) {
                            loader.finishLoad(activity,localPath);
                        } else {
                            loader.reportError("React manager failed to complete");
                        }

                        loader.reactManager = null;
                    }
                }

                @Override
                public void onReactManagerError(String error) {
                    ReactNativeViewLoader loader = loaderRef.get();
                    if ( loader != null ) {
                        loader.reportError(error);
                        loader.reactManager = null;
                    }
                }
            });

            // bundleFile is used as the URL to download, not as a local path.
            reactManager.loadBundle(bundleFile);
        }
    }

    private void notifyCanceled() {
        if ( listener != null ) {
            listener.onLoadCanceled();
        }
    }

    private void waitForResume(Activity activity) {
        // Uses the same self-unregistering pattern as registerLifecycleCallbacks: the array hands
        // the wrapper to its own callback.
        final ActivityScopedCallbacks[] scoped = new ActivityScopedCallbacks[1];
        final WeakReference<ReactNativeViewLoader> loaderRef = new WeakReference<ReactNativeViewLoader>(this);
        ActivityScopedCallbacks callbacks = new ActivityScopedCallbacks(activity, new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The first resume of this activity switches the state and removes the listener,
                // even if the loader has already been collected.
                ReactNativeViewLoader loader = loaderRef.get();
                if ( loader != null ) {
                    loader.lifecycleState = LifecycleState.RESUMED;
                }
                activity.getApplication().unregisterActivityLifecycleCallbacks(scoped[0]);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }
        });
        scoped[0] = callbacks;
        activity.getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * Runs synchronously in developer mode and from the download callback otherwise. With no
     * listener, no view is built.
     */
    private void finishLoad(Activity activity,String localBundleName) {
        if ( listener != null ) {
            ReactNativeViewController view = this.createView(activity,localBundleName);
            listener.onLoadFinished(view);
        }
    }

    public void cancel()	{
        // During a download the cancel goes through ReactManager, whose canceled callback reaches
        // the listener. With no download running, the listener is told directly.
        if ( reactManager != null ) {
            reactManager.cancel();
        } else if ( listener != null ) {
            listener.onLoadCanceled();
        }
    }

    public void load() {
        // The activity is held weakly and may already be gone. That case is reported as an error
        // and the load stops.
        Activity activity = activityRef != null ? activityRef.get() : null;
        if ( activity == null ) {
            this.reportError("Activity must be set");
            return;
        }

        //When starting before resume, the state is switched to resumed
        //once the activity is resumed.
        if ( lifecycleState ==  LifecycleState.BEFORE_RESUME ) {
            // Registered before fetchBundle, so a resume that arrives during the download changes
            // the state that createView later reads.
            this.waitForResume(activity);
        }

        if ( listener != null ) {
            // Sent before fetchBundle runs, so it precedes any outcome of this load.
            listener.onLoadStart();
        }
        this.fetchBundle(activity);
    }

    /**
     * Collects settings for a loader. The loader copies these field values in its constructor, so
     * setters called after build do not change an existing loader.
     */
    public static class ViewLoaderBuilder {
        private ReactNativeBasePlugin.ReactViewLoaderListener listener;
        private final WeakReference<Activity> activityRef;
        private String bundleFile;
        private String moduleName;
        /**
         * Defaults to RESUMED, which makes createView resume the instance manager as soon as it is
         * built.
         */
        private LifecycleState lifecycleState = LifecycleState.RESUMED;
        private List<ReactPackage> packages;
        private String extraProps;
        /**
         * When false, the bundle is downloaded from bundleFile. When true, loading goes through
         * developer support instead.
         */
        private boolean developerSupport = false;

        public ViewLoaderBuilder(Activity activity) {
            // Only a weak reference is kept, so load reports an error if the activity is gone by
            // then.
            this.activityRef = new WeakReference<Activity>(activity);
        }

        public ViewLoaderBuilder setListener(ReactNativeBasePlugin.ReactViewLoaderListener listener) {
            this.listener = listener;
            return this;
        }

        public ViewLoaderBuilder setBundleFile(String bundleFile) {
            this.bundleFile = bundleFile;
            return this;
        }

        public ViewLoaderBuilder setPackages(List<ReactPackage> packages) {
            this.packages = packages;
            return this;
        }

        public ViewLoaderBuilder setDeveloperSupport(boolean developerSupport) {
            this.developerSupport = developerSupport;
            return this;
        }

        public ReactNativeViewLoader build() {
            return new ReactNativeViewLoader(this);
        }

        public ViewLoaderBuilder setModuleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public ViewLoaderBuilder setExtraProps(String extraProps) {
            this.extraProps = extraProps;
            return this;
        }
    }
}
