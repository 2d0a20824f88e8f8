/*
 * Keeps the app's process-wide state in one lazily created singleton: the backend account,
 * properties read from an asset file, the user profile, the locale, localization strings and a few
 * runtime flags. Most callers use static helpers that go through getInstance(), and each such call
 * first tries, while no account is set, to replace the singleton with one rebuilt from JSON stored
 * in preferences. Setters that change persisted state raise a static dirty flag shared with the
 * dynamic configuration, and persistAppData writes the whole instance back as JSON on a background
 * task only while that flag is raised. Voucher templates live both as the account's list and as an
 * id-keyed map that is rebuilt whenever the account is set or recovered. Content categories and
 * searchable items are cached as JSON strings inside the properties, so they are saved along with
 * them.
 */
package com.calletro.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.calletro.app.APDynamicConfiguration;
import com.calletro.app.CustomApplication;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.loader.json.APVoucherTemplateLoader;
import com.calletro.model.APAccount;
import com.calletro.model.APAdProvider;
import com.calletro.model.APAdProviderType;
import com.calletro.model.APBroadcaster;
import com.calletro.model.APCategory;
import com.calletro.model.APEndUserProfile;
import com.calletro.model.APModel;
import com.calletro.model.APVodItem;
import com.calletro.model.APVoucherTemplate;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.search.SearchableItem;
import com.calletro.util.serialization.SerializationUtils;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public class AppData {

    /**
     * Preference key under which persistAppData stores the whole instance as JSON and from which
     * recoverAppDataIfNeeded reads it back.
     */
    private static final String APP_DATA_JSON = "AppDataJson";
	/**
	 * Property key whose value is the JSON list written by setSearchableItems.
	 */
	private static final String SEARCHABLE_ITEMS_KEY = "searchable items key";
    /**
     * Can be swapped for a recovered instance inside getInstance, so a reference kept from before
     * a recovery points at the discarded object.
     */
    private static AppData _instance;
    /**
     * Static, so it belongs to the class rather than to any stored instance and outlives instance
     * replacement; read through isDirty(), which also takes the dynamic configuration's flag into
     * account.
     */
    private static boolean isDirty = true; // marks if the instance has been modified since last persisted
    public static final String IS_APP_RUNNING = "is_app_running";

    public static enum ZappStore {
        google_play,
        amazon_store,
        samsung_store
    }

    /**
     * Each deployment store wraps exactly one ZappStore value given to its constructor; for
     * example amazon maps to amazon_store.
     */
    public static enum ApplicationStore {
        android(ZappStore.google_play),
        amazon(ZappStore.amazon_store),
        samsung(ZappStore.samsung_store);

        ZappStore zappStore;

        private ApplicationStore(ZappStore zappStore){
            this.zappStore = zappStore;
        }

        public ZappStore getZappStore() {
            return zappStore;
        }
    }

    /**
     * Only setAccountLoadedSuccessfully assigns it, and only to true; no method in the class
     * clears it, not even clearAccountData.
     */
    private boolean accountLoadedSuccessfuly;
    private APAccount account; // The Account contains all information that the app needs from the backend (cms server) in order to run, e.g. voucher templates, providers etc.
    private Properties properties; // A file based map containing all submitted `key=value` sets in the `calletro.properties` file
    private APEndUserProfile userProfile; // keeps the logged in users profile
    private Locale locale = null; // current locale
    private HashMap<String, String> appStrings; // the localization strings
    /**
     * These three runtime flags are reset by clearAccountData, and their setters do not raise the
     * dirty flag.
     */
    private boolean isPlayerRunning = false;
    private boolean isTakeovereventInProcess = false;
    private boolean isSyncButtonActive = true;
    protected ApplicationStore applicationStore = ApplicationStore.android; // The app store used for deployment of this application. Supported markets are google play, amazon and samsung. Default is google play

    /**
     * When false, persistAppData and recoverAppDataIfNeeded return at once; no code in the class
     * changes it from true.
     */
    private static boolean serializationEnabled = true;

    /**
     * Marked transient and rebuilt by initAccountData after setAccount or recovery, instead of
     * being taken from the stored JSON.
     */
    private transient HashMap<String, APVoucherTemplate> _accountVoucherSchema; // the account's voucher templates as a HashMap (key = template id)

    private APDynamicConfiguration dynamicConfiguration;

    /**
     * Private, so instances come only from getInstance or from deserialization; each constructed
     * instance fetches the dynamic configuration singleton and calls init on it.
     */
    private AppData() {
        dynamicConfiguration = APDynamicConfiguration.getInstance();
        dynamicConfiguration.init();
    }

    /**
     * Drops the voucher map and restores the three runtime flags to their defaults; the account,
     * properties, profile and dirty flag stay as they are. Until setAccount or setVoucherTemplates
     * rebuilds the map, getVoucher returns null.
     */
    public static void clearAccountData() {
        AppData instance = getInstance();
        instance._accountVoucherSchema = null;
        instance.isPlayerRunning = false;
        instance.isTakeovereventInProcess = false;
        instance.isSyncButtonActive = true;
    }

    public static APAccount getAPAccount() {
        return getInstance().getAccount();
    }

    /**
     * Linear scan that returns the first provider whose type equals providerType, or null when the
     * account has no provider list or nothing matches. It reads the account field directly, so an
     * account must already be set.
     */
    public static APAdProvider getAdProvider(APAdProviderType providerType) {
        List<APAdProvider> providers = AppData.getInstance().account.getAdProviders();
        if (providers != null) {
            for (APAdProvider provider : providers) {
                if (providerType.equals(provider.getType())) {
                    return provider;
                }
            }
        }
        return null;
    }

    public static ApplicationStore getApplicationStore() {
        return getInstance().applicationStore;
    }

    /**
     * Splits a semicolon-separated property without trimming, so "a;b" gives ["a","b"]; a missing
     * or empty value gives an empty array rather than null.
     */
    public static String[] getArrayProperty(String propertyName) {
        final String prop = AppData.getProperty(propertyName);
        if (StringUtil.isEmpty(prop)) {
            return new String[0];
        } else {
            return prop.split(";");
        }
    }

    /**
     * True only when the value is present and, after trimming, equals "true" in any case; for
     * example " TRUE " gives true, while "yes" or a missing key gives false.
     */
    public static boolean getBooleanProperty(String propertyName) {
        final String prop = AppData.getProperty(propertyName);
        return !StringUtil.isEmpty(prop) && Boolean.parseBoolean(prop.trim());
    }

    public static APBroadcaster getBroadcaster() {
        return AppData.getBroadcaster(null);
    }

    /**
     * A null or empty id falls back to the broadcasterId property; the result is the first account
     * broadcaster with that id, or null when none matches.
     */
    public static APBroadcaster getBroadcaster(String brdId) {
        APBroadcaster brd = null;

        if (StringUtil.isEmpty(brdId)) {
            // fall back to the broadcaster configured in the properties file
            brdId = AppData.getProperty("broadcasterId");
        }

        for (APBroadcaster b : AppData.getAPAccount().getBroadcasters()) {
            if (brdId.equals(b.getId())) {
                brd = b;
                break;
            }
        }
        return brd;
    }

    /**
     * Returns the category cached as JSON by setContentCategory, or null when nothing is cached
     * yet.
     */
    public static APCategory getContentCategory() {
        String contentCategoryJSON = AppData.getProperty(CONTENT_CATEGORY);
        APCategory contentCategory = null;
        if (!StringUtil.isEmpty(contentCategoryJSON)) {
            contentCategory = SerializationUtils.fromJson(contentCategoryJSON, APCategory.class);
        }
        return contentCategory;
    }

    /**
     * With a cached category the listener completes at once on the calling thread; otherwise
     * initContentCategory loads it and caches it before notifying.
     */
    public static void getContentCategory(final AsyncTaskListener<APModel> listener) {
        APCategory contentCategory = AppData.getContentCategory();

        if (contentCategory == null) {
            AppData.initContentCategory(listener);
        } else {
            listener.onTaskComplete(contentCategory);
        }
    }

    public static String getCrossDomainAccountId() {
        return AppData.getProperty("crossDomainAccountsId");
    }

    public static String getFacebookAppId() {
        return AppData.getProperty("facebookAppId");
    }

    /**
     * Public and not final, so any caller can change the property key used for the cached content
     * category.
     */
    public static String CONTENT_CATEGORY = "content_category";

    /**
     * Kept in preferences rather than in the properties, so it is not part of the persisted
     * AppData JSON and does not touch the dirty flag.
     */
    public static String getGCMRegistrationId() {
        return PreferenceUtil.getInstance().getStringPref("gcmRegistrationId", null);
    }

    /**
     * Synchronized, so concurrent first calls create only one instance; every call also runs the
     * recovery check, which returns quickly once an account is present.
     */
    public static synchronized AppData getInstance() {
        if (null == _instance) {
            _instance = new AppData();
        }

        // Recovery may assign a new object to _instance, and the return reads the static field
        // only afterwards, so the caller receives the recovered instance, not the one just
        // created.
        _instance.recoverAppDataIfNeeded(CustomApplication.getAppContext());
        return _instance;
    }

    /**
     * Any failure, including a missing property or text such as "12a" or " 5" (nothing is
     * trimmed), gives defaultValue.
     */
    public static int getIntegerProperty(String propertyName, int defaultValue) {
        int value;
        try {
            value = Integer.valueOf(AppData.getProperty(propertyName));
        } catch (Exception ignore) {
            value = defaultValue;
        }

        return value;
    }

    /**
     * When no locale is held in memory, it is read from the preference written by setLocale with
     * persist true and cached in memory without being written back.
     */
    public static Locale getLocale() {
        Locale loc = getInstance().locale;
        if (null == loc) {
            final String localeeJson = PreferenceUtil.getInstance().getStringPref("appLocale", null);
            loc = SerializationUtils.fromJson(localeeJson, Locale.class);
            AppData.setLocale(loc);
        }
        return loc;
    }

    public static HashMap<String, String> getLocalizationStrings() {
        return getInstance().appStrings;
    }

    public static Properties getProperties() {
        return getInstance().properties;
    }

    /**
     * Requires properties to be loaded already, through loadProperties or a recovered instance.
     */
    public static String getProperty(String propertyName) {
        return getInstance().properties.getProperty(propertyName);
    }

    /**
     * An empty value counts as missing, so "" yields defaultValue.
     */
    public static String getProperty(String propertyName, String defaultValue) {
        String property = AppData.getProperty(propertyName);
        if (!StringUtil.isEmpty(property)) {
            return property;
        } else {
            return defaultValue;
        }
    }

    /**
     * Lazily built cache that is filled once, so later property changes are not picked up; setting
     * it back to null forces a rebuild.
     */
    public static HashSet<String> screensWithoutStatusBar = null;

    /**
     * Entries are lowercased before they are stored; for example "MainActivity;Player" becomes
     * {"mainactivity", "player"}, so lookups must be lowercased as well.
     */
    public static HashSet<String> getScreensWithoutStatusBar() {
        HashSet<String> set;
        if (screensWithoutStatusBar != null) {
            set = screensWithoutStatusBar;
        } else {
            screensWithoutStatusBar = new HashSet<String>();
            for (String item : AppData.getArrayProperty("hidingStatusBarActivities")) {
                screensWithoutStatusBar.add(item.toLowerCase());
            }
            set = screensWithoutStatusBar;
        }
        return set;
    }

    /**
     * Uses the broadcaster's search content category id and falls back to its content category id
     * when that is empty. Unlike initContentCategory, the loaded category is passed on but not
     * cached.
     */
    public static void getSearchContentCategory(final AsyncTaskListener<APModel> listener) {
        String accountId = AppData.getProperty("accountId");
        String broadcaserId = AppData.getProperty("broadcasterId");
        String brdCat = StringUtil.isEmpty(AppData.getBroadcaster().getSearch_content_category_id())
                ? AppData.getBroadcaster().getContent_category_id()
                : AppData.getBroadcaster().getSearch_content_category_id();
        // On this path a debug toast is shown and the listener completes with null.
        if (StringUtil.isEmpty(brdCat)) {

            if (APDebugUtil.getIsInDebugMode()) {
                Toast.makeText(CustomApplication.getAppContext(),
                        "Have you defined a Content Category for this broadcaster in the CMS?",
                        Toast.LENGTH_LONG).show();
            }
            listener.onTaskComplete(null);
        } else {
            // The wrapping listener forwards all three callbacks unchanged to the caller's
            // listener.
            APCategoryLoader loader = new APCategoryLoader(
                    new AsyncTaskListener<APCategory>() {
                        @Override
                        public void onTaskStart() {
                            listener.onTaskStart();
                        }

                        @Override
                        public void handleException(Exception exception) {
                            listener.handleException(exception);
                        }

                        @Override
                        public void onTaskComplete(APCategory category) {
                            listener.onTaskComplete(category);
                        }

                    }, brdCat, accountId, broadcaserId);
            loader.loadBean();
        }
    }

    /**
     * Null when the property was never set; otherwise the JSON is decoded as a list of
     * SearchableItem.
     */
    public static List<SearchableItem> getSearchableItems() {
        String valuesInJson = AppData.getProperty(SEARCHABLE_ITEMS_KEY);
        List<SearchableItem> searchableItems = null;
        if (valuesInJson != null) {
            // The anonymous TypeToken subclass keeps the generic element type, which erasure would
            // otherwise remove, so elements come back as SearchableItem.
            Type token = new TypeToken<List<SearchableItem>>() {
            }.getType();
            searchableItems = SerializationUtils.fromJson(valuesInJson, token);
        }
        return searchableItems;
    }

    public static APEndUserProfile getUserProfile() {
        return getInstance().userProfile;
    }

    /**
     * A null id short-circuits to null; otherwise the id is looked up in the voucher map.
     */
    public static APVoucherTemplate getVoucherTemplate(String templateId) {
        return (templateId == null) ?
                null :
                AppData.getInstance().getVoucher(templateId);
    }

    /**
     * Called by `setAccount` and the `recoverAppDataIfNeeded` method.
     */
    private void initAccountData() {
        setVoucherTemplatesMap();
    }

    /**
     * Uses only the broadcaster's content category id. On success the category is cached through
     * setContentCategory before the caller is notified, so the next getContentCategory call finds
     * it without loading again.
     */
    private static void initContentCategory(final AsyncTaskListener<APModel> listener) {
        String accountId = AppData.getProperty("accountId");
        String broadcaserId = AppData.getProperty("broadcasterId");
        String brdCat = AppData.getBroadcaster().getContent_category_id();
        if (StringUtil.isEmpty(brdCat)) {
            if (APDebugUtil.getIsInDebugMode()) {
                Toast.makeText(CustomApplication.getAppContext(),
                        "Have you defined a Content Category for this broadcaster in the CMS?",
                        Toast.LENGTH_LONG).show();
            }
            listener.onTaskComplete(null);
        } else {
            APCategoryLoader loader = new APCategoryLoader(
                    new AsyncTaskListener<APCategory>() {
                        @Override
                        public void onTaskStart() {
                            listener.onTaskStart();
                        }

                        @Override
                        public void handleException(Exception exception) {
                            listener.handleException(exception);
                        }

                        @Override
                        public void onTaskComplete(APCategory category) {
                            setContentCategory(category);
                            listener.onTaskComplete(category);
                        }
                    }, brdCat, accountId, broadcaserId);
            loader.loadBean();
        }
    }

    public static boolean isAccountLoadedSuccessfully() {
        return getInstance().accountLoadedSuccessfuly;
    }

    /**
     * Returns false while properties are not loaded, so getProperty is not reached. Otherwise the
     * boolean is turned into "true" or "false", which is never empty, so the result equals
     * getBooleanProperty; a stored "true" gives "true" and then true.
     */
    public static boolean isAppRunning() {
        boolean appRunning = false;
        if (getInstance().properties != null) {
            final String prop = AppData.getBooleanProperty(IS_APP_RUNNING) + "";
            if (!StringUtil.isEmpty(prop)) {
                appRunning = Boolean.parseBoolean(prop);
            }
        }
        return appRunning;
    }

    public static boolean isApplicationFree() {
        return getInstance().account.isFree();
    }

    /**
     * Dirty when either AppData or the dynamic configuration has changed since the last save or
     * recovery.
     */
    private static boolean isDirty() {
        return isDirty || APDynamicConfiguration.isDirty();
    }

    public static boolean isLegacyApp() {
        return AppData.getBooleanProperty("legacyApp");
    }

    public static boolean isPlayerRunning() {
        return getInstance().isPlayerRunning;
    }

    public static boolean isRTL() {
        return getBooleanProperty("isRtl");
    }

    public static boolean isSyncButtonActive() {
        return getInstance().isSyncButtonActive;
    }

    public static boolean isTakeovereventInProcess() {
        return getInstance().isTakeovereventInProcess;
    }

    public static boolean isUIBuilder() {
        return AppData.getBooleanProperty("isUIBuilder");
    }

    /**
     * An item is free when the whole application is free or the item itself is marked free; an
     * account must be set.
     */
    public static boolean isVodItemFree(APVodItem item) {
        return isApplicationFree() || item.isFree();
    }

    public static boolean isVoucherTemplatesLoaded() {
        return getInstance().getAccount().isVoucherTemplatesLoaded();
    }

    public static boolean isZappPipesEnabled() {
        return getBooleanProperty("zappPipesEnabled");
    }

    /**
     * Load the calletro properties from the APK's specific properties file 'assets/calletro.properties'.
     * If properties are already loaded, the loaded values are merged into them.
     */
    public static void loadProperties(final Context ctx) {
        // When the asset cannot be opened, the IOException is logged, the existing properties stay
        // as they were, and the dirty flag is left alone.
        try {
            Properties newProps = new Properties();
            InputStream in = ctx.getAssets().open("calletro.properties");
            try {
                newProps.load(in);
            } finally {
                // Closing in finally releases the stream even when load throws.
                in.close();
            }
            // The first load adopts the new object as a whole. Later loads overwrite matching keys
            // one by one, so keys missing from the file, such as cached categories, remain;
            // existing {a=1, x=9} plus file {a=2} gives {a=2, x=9}.
            if (getInstance().properties == null) {
                getInstance().properties = newProps;
            } else {
                Enumeration<?> e = newProps.propertyNames();
                while (e.hasMoreElements()) {
                    String key = (String) e.nextElement();
                    setProperty(key, newProps.getProperty(key));
                }
            }
            setDirty(true);
        } catch (IOException e) {
            Log.e(AppData.class.getSimpleName(), "Missing properties file");
        }
    }

    /**
     * Does nothing while clean. Otherwise an AsyncTask serializes the current singleton to JSON on
     * a background thread and stores it in preferences.
     */
    public static void persistAppData(final Context context) {
        if (!serializationEnabled) {
            return;
        }
        if (isDirty()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    AppData data;
                    // Cleared before the snapshot, so a change made during the write marks the data
                    // dirty again. A failed write is not retried until another setter marks the data
                    // dirty.
                    setDirty(false);
                    try {
                        data = getInstance();
                        String modelJson = SerializationUtils.toJson(data);
                        Log.d("AppData", " *** AppData persisted ***");
                        PreferenceUtil.getInstance().setStringPref(APP_DATA_JSON, modelJson);
                        Log.d("AppData", " *** AppData persisted *** ");

                    } catch (Throwable t) {
                        Log.e("AppData", "Failed to persist AppData");
                        Log.e("AppData", "*************************");
                        Log.e("AppData", "*************************");
                        t.printStackTrace();
                        Log.e("AppData", "*************************");
                    }

                    return null;
                }
            }.execute();
        }
    }

    /**
     * Only this method sets the flag, and it does not raise the dirty flag.
     */
    public static void setAccountLoadedSuccessfully() {
        getInstance().accountLoadedSuccessfuly = true;
    }

    /**
     * Stored as the string "true" in the properties, so it is saved with them and read back by
     * isAppRunning.
     */
    public static void setAppRunning() {
        setBooleanProperty(IS_APP_RUNNING, true);
    }

    public static void setApplicationStore(ApplicationStore store) {
        getInstance().applicationStore = store;
        setDirty(true);
    }

    /**
     * The value is stored as "true" or "false", which getBooleanProperty reads back.
     */
    public static void setBooleanProperty(String propertyName, boolean propertyValue) {
        String isRunning = String.valueOf(propertyValue);
        getInstance().properties.setProperty(propertyName, isRunning);
        setDirty(true);
    }

    /**
     * Cached as JSON inside the properties, so it is saved with the AppData JSON and returned by
     * getContentCategory after a restart.
     */
    public static void setContentCategory(final APCategory category) {
        final String contentCategoryJSON = SerializationUtils.toJson(category);
        setProperty(CONTENT_CATEGORY, contentCategoryJSON);
        setDirty(true);

    }

    /**
     * Keeps both flags in step, so a save or a recovery clears the dynamic configuration's flag as
     * well.
     */
    private static void setDirty(boolean newDirtyValue) {
        isDirty = newDirtyValue;
        APDynamicConfiguration.setDirty(newDirtyValue);
    }

    public static void setGCMRegistrationId(String registrationId) {
        PreferenceUtil.getInstance().setStringPref("gcmRegistrationId", registrationId);
    }

    /**
     * This setter and the player and takeover setters do not raise the dirty flag, so their values
     * reach storage only when another change triggers a save.
     */
    public static void setIsSyncButtonActive(boolean isActive) {
        getInstance().isSyncButtonActive = isActive;
    }

    public static void setLocale(Locale loc) {
        setLocale(loc, false);
    }

    /**
     * The locale is always updated in memory but goes to its own preference only when persist is
     * true; the dirty flag is not raised.
     */
    public static void setLocale(Locale loc, boolean persist) {
        getInstance().locale = loc;

        if (persist) {
            String localText = SerializationUtils.toJson(loc);
            PreferenceUtil.getInstance().setStringPref("appLocale", localText);
        }
    }

    public static void setLocalizationStrings(HashMap<String, String> appStrings) {
        getInstance().appStrings = appStrings;
        setDirty(true);
    }

    public static void setPlayerRunning(boolean isRunning) {
        getInstance().isPlayerRunning = isRunning;
    }

    public static void setProperty(String propertyName, String propertyValue) {
        getInstance().properties.setProperty(propertyName, propertyValue);
        setDirty(true);
    }

    public static void setSearchableItems(List<SearchableItem> searchableItems) {
        AppData.setProperty(SEARCHABLE_ITEMS_KEY, SerializationUtils.toJson(searchableItems));
        setDirty(true);
    }

    public static void setTakeovereventInProcess(boolean takeovereventInProcess) {
        getInstance().isTakeovereventInProcess = takeovereventInProcess;
    }

    public static void setUserProfile(APEndUserProfile userProfile) {
        getInstance().userProfile = userProfile;
        setDirty(true);
    }

    /**
     * Replaces the account's template list from the loaders and then rebuilds the map, so
     * getVoucher sees the new templates; an account must be set.
     */
    public static void setVoucherTemplates(List<APVoucherTemplateLoader> templateLoaders) {
        getInstance().getAccount().setVoucher_templates(templateLoaders);
        getInstance().setVoucherTemplatesMap();
        setDirty(true);

    }

    public APAccount getAccount() {
        return account;
    }

    /**
     * Rebuilds the voucher map from the new account at once; a null account is not accepted,
     * because setVoucherTemplatesMap reads from it.
     */
    public void setAccount(APAccount account) {
        this.account = account;

        initAccountData();

        setDirty(true);
    }

    /**
     * Requires an account to be set; the same holds for isRedeem.
     */
    public String getRedeemUrl() {
        APAccount acc = getAccount();
        return acc.getRedeemUrl();
    }

    /**
     * Null both when the map has not been built and when the id is unknown.
     */
    public APVoucherTemplate getVoucher(String templateId) {
        if (_accountVoucherSchema != null) {
            return _accountVoucherSchema.get(templateId);
        } else {
            return null;
        }
    }

    public Boolean isRedeem() {
        APAccount acc = getAccount();
        return acc.getRedeem_code_templates_exist();
    }

    /**
     * Called by getInstance().
     * If the account variable is not set it will try to restore it from an earlier persisted instance.
     * If it fails to do so, it logs the failure and gives up.
     */
    public void recoverAppDataIfNeeded(Context context) {
        // Recovery runs only while no account is set; once one is set or restored, later
        // getInstance calls return here.
        if (!serializationEnabled) {
            return;
        }
        if (null != account)
            return;

        AppData newDataInstance;

        try {
            // Sets the application context from the argument when none is set yet, before
            // preferences are read.
            if (CustomApplication.getAppContext() == null) {
                CustomApplication.setContext(context);
            }
            String modelJson = PreferenceUtil.getInstance().getStringPref(APP_DATA_JSON, "");
            newDataInstance = SerializationUtils.fromJson(modelJson, AppData.class);

            // A stored instance is adopted only when it carries an account; otherwise the failure
            // is logged and the current instance stays.
            if (null != newDataInstance && null != newDataInstance.account) {
                Log.d("AppData", " *** AppData recovered from JSON *** ");
                // the recovered instance replaces the current one
                _instance = newDataInstance;

                if (null != _instance.locale) {
                    // Reapplies the saved locale to the application so it matches the restored
                    // state.
                    CustomApplication.setApplicationLocale(_instance.locale, true);
                }

                // The voucher map is transient, so it is rebuilt from the restored account's list.
                _instance.initAccountData();

                Log.d("AppData", " *** AppData recovered from JSON *** ");
                Log.d("AppData", " *** AppData recovered from JSON *** ");
                Log.d("AppData", " *** AppData recovered from JSON *** ");
            } else {
                Log.e("AppData", "*** AppData serelization is null ****");
            }
        } catch (Throwable t) {
            Log.e("AppData", "Failed to recover AppData");
            Log.e("AppData", "*************************");
            Log.e("AppData", "*************************");
            t.printStackTrace();
            Log.e("AppData", "*************************");
        } finally {
            // Runs whether recovery succeeded, failed or found nothing, so state that was just
            // loaded is not written straight back by the next persistAppData call.
            setDirty(false);
        }
    }

    /**
     * Sets a the field voucherTemplatesMap with the current voucher_templates list member of the
     * account POJO. - Converting List to Map!
     */
    private void setVoucherTemplatesMap() {
        // Requires an account to be set. When its list is null, the existing map, or null, is left
        // as it is; for duplicate ids the later template wins.
        List<APVoucherTemplate> list = this.account.getVoucherTemplates();
        if (list != null) {
            _accountVoucherSchema = new HashMap<String, APVoucherTemplate>();
            for (APVoucherTemplate vt : list) {
                _accountVoucherSchema.put(vt.getId(), vt);
            }
        }
    }

}
