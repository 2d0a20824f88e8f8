/*
 * Bootstraps the app process and keeps process-wide state in static fields: the application
 * context, first-launch flags and an in-app push receiver. onCreate runs onCreateBehaviour, then
 * builds the Dagger components and hands two of their HTTP clients to ConnectionManager, then
 * checks for crashes. onCreateBehaviour must come first because every static helper reads
 * mContext. Locale helpers store the chosen locale in AppData and write it into the context's
 * resource configuration. onConfigurationChanged reapplies that locale, and changeAppLanguage
 * restarts the launch activity. The push receiver is registered at startup and unregisters itself
 * when a push arrives while the app is not running.
 */
package com.calletro.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.calletro.di.component.AnalyticsStorageComponent;
import com.calletro.di.component.ApplicationComponent;
import com.calletro.di.component.DaggerAnalyticsStorageComponent;
import com.calletro.di.component.DaggerApplicationComponent;
import com.calletro.di.provider.AppModule;
import com.calletro.identityservice.push.OfflinePushReceiver;
import com.calletro.model.APEndUserProfile;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.plugin_manager.push_plugin.PushManager;
import com.calletro.services.StarsDataService;
import com.calletro.util.APCrashUtil;
import com.calletro.util.APDebugUtil;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.BroadcastersUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.push.PushUtil;
import com.calletro.util.server.ConnectionManager;

import java.util.Locale;

public class CustomApplication extends Application {

    /**
     * Created by initializeInjectors and null until onCreate reaches that step.
     */
    private ApplicationComponent mApplicationComponent;
    private AnalyticsStorageComponent mAnalyticsStorageComponent;

    /**
     * Parses the string into a Locale with BroadcastersUtil and passes it to the Locale overload,
     * which ignores a null result.
     */
    public static void changeAppLanguage(String locale) {
        changeAppLanguage(BroadcastersUtil.getLocaleFromString(locale));
    }

    /**
     * Only a non-null locale whose language and country differ from the one in AppData is applied:
     * it is stored with the reload flag set and the app restarts from its launch activity, so
     * passing the current language does nothing.
     */
    public static void changeAppLanguage(Locale locale) {
        Locale currentAppLanguage = AppData.getLocale();

        if (locale != null && !BroadcastersUtil.localLangAndCountyAreEqual(currentAppLanguage, locale)) {
            setApplicationLocale(locale, false, true);
            reload();
        }
    }


    /**
     * The filter accepts only the push action with the package name as category; priority 5 orders
     * this receiver among the receivers of an ordered broadcast.
     */
    private static void registerPushReceiver(Context context, BroadcastReceiver appPushReceiver) {
        APLogger.debug("Push Receiver", "registered to receiver");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addCategory(OSUtil.getPackageName());
        intentFilter.addAction("com.calletro.intent.PUSH");
        intentFilter.setPriority(5);
        // Not exported: other apps can't send it. Before Android 13, only apps signed like this
        // one, which hold its signature permission, can.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(appPushReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(appPushReceiver, intentFilter, OSUtil.getPackageName() + ".permission.C2D_MESSAGE", null);
        }
    }

    /**
     * Shared by every static helper here and null until onCreateBehaviour or setContext sets it,
     * so those helpers must not run earlier.
     */
    protected static Context mContext;

    /**
     * Set only by onCreateBehaviour from the stored version code, so both read false before it
     * runs.
     */
    private static boolean firstLaunchOfTheApp;
    private static boolean firstLaunchOfCurrentVersion;

    /**
     * Kept static so the receiver's own onReceive can unregister it and clear the field.
     */
    private static BroadcastReceiver appPushReceiver;

    public static Context getAppContext() {
        return mContext;
    }

    /**
     * Returns -1 when the package info can't be read; onCreateBehaviour treats a negative value as
     * unknown and then stores nothing.
     */
    public static int getAppVersionCode() {
        Context context = getAppContext();
        PackageManager pm = context.getPackageManager();
        int versionCode = -1;

        try {
            PackageInfo pInfo = pm.getPackageInfo(getAppContext().getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (Exception ex) {

        }

        return versionCode;
    }

    /**
     * Falls back to the system-wide locale when the app resources report none.
     */
    public static Locale getApplicationLocale() {
        Locale locale = mContext.getResources().getConfiguration().locale;
        if (locale == null) {
            locale = getDefaultDeviceLocale();
        }
        return locale;
    }

    /**
     * Returns only the language part. Java's Locale reports Hebrew with the legacy code iw, which
     * is rewritten so callers get he.
     */
    public static String getApplicationLocaleString() {
        Locale locale = getApplicationLocale();
        if (locale != null) {
            String localeString = locale.getLanguage();
            if ("iw".equals(localeString)) {
                localeString = "he";
            }
            return localeString;
        } else {
            return null;
        }
    }

    public static Locale getDefaultDeviceLocale() {
        return Resources.getSystem().getConfiguration().locale;
    }

    /**
     * Gets the user profile
     *
     * @return APEndUserProfile  The user profile kept by AppData
     * @deprecated use {@link AppData#getUserProfile()} instead
     */
    @Deprecated
    public static APEndUserProfile getUserProfile() {
        return AppData.getUserProfile();
    }

    /**
     * Creates the receiver and keeps it in the static field so onReceive can later find and clear
     * it.
     */
    public static BroadcastReceiver initAppPushReceiver() {
        appPushReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                APLogger.debug("Push Receiver", "onReceive");
                OfflinePushReceiver.createPushNotification(context, intent);
                // A notification is posted first in every case. While the app runs, the data
                // service is launched; otherwise the receiver unregisters itself and clears the
                // field, so it handles no later broadcasts.
                if (AppData.isAppRunning()) {
                    StarsDataService.launchService(context, null, false);
                } else {
                    if (appPushReceiver != null) {
                        unregisterFromInAppReceiver(context, appPushReceiver);
                        appPushReceiver = null;
                    }
                }
            }
        };
        return appPushReceiver;
    }

    /**
     * Denotes whether it's the first application launch of the current installed version
     *
     * @return True of False indication the check outcome
     */
    public static boolean isFirstLaunchOfCurrentVersion() {
        return firstLaunchOfCurrentVersion;
    }


    public static boolean isFirstLaunchOfTheApp() {
        return firstLaunchOfTheApp;
    }

    /**
     * Reapplies the locale stored in AppData after a system configuration change, which would
     * otherwise put the device language back into the resources. It also makes that locale the JVM
     * default; with no stored locale nothing changes.
     */
    public static void onConfigurationChangedBehaviour(Application application, Configuration newConfig) {
        if (AppData.getLocale() != null) {
            Locale locale = AppData.getLocale();

            Configuration config = application.getBaseContext().getResources().getConfiguration();
            config.locale = locale;
            Locale.setDefault(locale);
            application.getBaseContext().getResources().updateConfiguration(config,
                    application.getBaseContext().getResources().getDisplayMetrics());
        }

    }

    /**
     * Sets mContext before anything else, because the receiver registration and every later helper
     * read it.
     */
    public static void onCreateBehaviour(Application application) {
        mContext = application.getApplicationContext();
        registerPushReceiver(getAppContext(), initAppPushReceiver());

        // Load app version information
        firstLaunchOfTheApp = false;
        int oldVersion = PreferenceUtil.getInstance().getIntPref("appVersionCode", -1);

        // No stored version code means the app was never launched before
        if (oldVersion < 0) {
            firstLaunchOfTheApp = true;
        }

        firstLaunchOfCurrentVersion = false;
        int newVersion = getAppVersionCode();
        // Example: on first install nothing is stored, so oldVersion is -1 and firstLaunchOfTheApp
        // becomes true; with version 12 firstLaunchOfCurrentVersion also becomes true and 12 is
        // saved. A later launch of 12 sets neither flag, and an update to 13 sets only
        // firstLaunchOfCurrentVersion and saves 13.
        if (newVersion >= 0 && newVersion > oldVersion) {
            firstLaunchOfCurrentVersion = true;
            PreferenceUtil.getInstance().setIntPref("appVersionCode", newVersion);
        }

        // Load properties
        AppData.loadProperties(application);
        // load debug levels
        APDebugUtil.OnApplicationLoaded(mContext);

        // A missing scheme_url_prefix string only logs an error, and startup continues without the
        // property.
        try {
            AppData.setProperty("url_scheme_prefix", application.getResources().getString(
                    OSUtil.getStringResourceIdentifier("scheme_url_prefix")));
        } catch (Exception e) {
            Log.e(CustomApplication.class.getSimpleName(), "add scheme_url_prefix to strings.xml");
        }

        // Verify if there is a default screen to display
        String defaultScreen = AppData.getProperty("appoxeeDefaultActivity");
        // When the properties name a default screen, it is launched through PushUtil during
        // startup.
        if (!StringUtil.isEmpty(defaultScreen)) {
            // Display the screen
            PushUtil.launchAppoxee(mContext, defaultScreen, false);
        }

        // Initialize the default languages
        if (AppData.getLocale() == null) {
            // Reached only when AppData holds no locale yet, so a language chosen earlier wins
            // over the configured default. The property is applied as a language with no country.
            String langProp = AppData.getProperty("locale");
            if (!StringUtil.isEmpty(langProp)) {
                setApplicationLocale(langProp, null);
            }
        }

        // init Plugin Manager
        PluginManager.getInstance().configure(application);
        //init Player Manager
        PlayersManager.init(PluginManager.getInstance());
        //PushManager init
        PushManager.initPushProviders(getAppContext());
    }

    /**
     * Starts the launch activity with clear-task and new-task flags, which replaces the existing
     * task so every screen is recreated with the new configuration.
     */
    protected static void reload() {
        Intent mStartActivity = mContext.getPackageManager()
                .getLaunchIntentForPackage(mContext.getPackageName());

        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        mContext.startActivity(mStartActivity);
    }

    /**
     * An empty or null country gives a language-only locale: (en, null) yields en and (en, US)
     * yields en_US.
     */
    public static void setApplicationLocale(String languageTxtRef, String country) {
        Locale locale;
        if (!StringUtil.isEmpty(country)) {
            locale = new Locale(languageTxtRef, country);
        } else {
            locale = new Locale(languageTxtRef);
        }
        setApplicationLocale(locale);
    }

    public static void setApplicationLocale(Locale locale) {
        setApplicationLocale(locale, false);
    }

    public static void setApplicationLocale(Locale locale, boolean test) {
        setApplicationLocale(locale, test, false);
    }

    /**
     * With test true the locale is applied to resources only and not stored in AppData.
     * appReloadedAfterLocaleChange is passed to AppData with the locale, and changeAppLanguage is
     * the caller here that sets it true.
     */
    public static void setApplicationLocale(Locale locale, boolean test, boolean appReloadedAfterLocaleChange) {
        if (!test) {
            AppData.setLocale(locale, appReloadedAfterLocaleChange);
        }

        // Edits the configuration object taken from the resources, then pushes it back with
        // updateConfiguration so resource lookups use the new locale.
        Configuration config = mContext.getResources().getConfiguration();
        config.locale = locale;
        // Update the config with the new locale
        mContext.getResources().updateConfiguration(config, null);
    }

    /**
     * Replaces the shared context that every static helper uses.
     */
    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * Sets the user profile
     *
     * @param userProfile The user profile to keep in AppData
     * @deprecated use {@link AppData#setUserProfile(APEndUserProfile)} instead
     */
    @Deprecated
    public static void setUserProfile(APEndUserProfile userProfile) {
        AppData.setUserProfile(userProfile);
    }

    /**
     * Does nothing for null. Any error from unregistering, such as IllegalArgumentException for a
     * receiver that isn't registered, is logged instead of thrown.
     */
    public static void unregisterFromInAppReceiver(Context context, BroadcastReceiver appPushReceiver) {
        if (appPushReceiver != null) {
            try {
                APLogger.debug("Receiver", "unregistered from receiver: " + appPushReceiver);
                context.unregisterReceiver(appPushReceiver);
            } catch (Throwable e) {
                APLogger.error("unregisterFromInAppReceiver", e.toString());
            }
        }
    }

    /**
     * Installs MultiDex before other classes load. A RuntimeException from it is swallowed only
     * when the Robolectric class can be loaded and is rethrown otherwise.
     */
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);

        try {
            android.support.multidex.MultiDex.install(this);
        } catch (RuntimeException multidexKnownCrash) {
            // The failure is ignored only when running under Robolectric
            try {
                boolean robolectric = Class.forName("org.robolectric.Robolectric") != null;
                if (!robolectric) {
                    throw multidexKnownCrash;
                }
            } catch (ClassNotFoundException ignored) {
                throw multidexKnownCrash;
            }
        }
    }

    public AnalyticsStorageComponent getAnalyticsStorageComponent() {
        return mAnalyticsStorageComponent;
    }

    public ApplicationComponent getApplicationComponent() {
        return mApplicationComponent;
    }

    /**
     * Builds the analytics storage component and the application component, whose AppModule
     * receives this application.
     */
    public void initializeInjectors() {
        setAnalyticsStorageComponent(DaggerAnalyticsStorageComponent.builder().build());

        mApplicationComponent = DaggerApplicationComponent.builder()
                .appModule(new AppModule(this))
                .build();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onConfigurationChangedBehaviour(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        primaryApplicationSetup(this);

        APCrashUtil.checkForCrashes(this);
    }

    /**
     * onCreateBehaviour must run first so mContext is set. initializeInjectors must come before
     * ConnectionManager.init because that call reads two clients from mApplicationComponent.
     */
    protected void primaryApplicationSetup(Application application) {
        onCreateBehaviour(application);

        initializeInjectors();

        ConnectionManager.init(mApplicationComponent.getCalletro2Client(),
                mApplicationComponent.getGeneralHttpClient());
    }

    public void setAnalyticsStorageComponent(AnalyticsStorageComponent analyticsStorageComponent) {
        mAnalyticsStorageComponent = analyticsStorageComponent;
    }
}
