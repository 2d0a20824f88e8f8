/*
 * Builds the app's fragments and fills each one's argument Bundle with the metadata JSON and
 * data-source values it needs. Most metadata comes from loadCompositeMetaData, which reads a
 * properties asset once into a static cache and looks up keys made from a tablet or smartphone
 * prefix plus a component name. Show fragments go through getComponentsFragment, which builds a
 * generic set fragment when the level tag is "1" and a tab selector fragment otherwise. The Zapp
 * path takes metadata from ScreensManager instead of the properties file. DataSourceHolder carries
 * source type, id and UI tag between these builders.
 */
package com.calletro.genericapp.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.genericapp.activities.GenericSetActivity;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.fragments.ArticleFragment;
import com.calletro.genericapp.fragments.ComponentsBuilderFragment;
import com.calletro.genericapp.fragments.CustomizationFragment;
import com.calletro.genericapp.fragments.PhotoGallerySmartphoneFragment;
import com.calletro.genericapp.fragments.PhotoGalleryTabletFragment;
import com.calletro.genericapp.fragments.ShowTabletFragmentFourLevel;
import com.calletro.genericapp.fragments.ShowTabletFragmentThreeLevel;
import com.calletro.genericapp.fragments.TabSelectorFragment;
import com.calletro.genericapp.fragments.base.GenericSetBaseFragment;
import com.calletro.genericapp.utils.exception.ApScreenIdEmptyException;
import com.calletro.genericapp.utils.exception.ApScreenNotFoundException;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.serialization.SerializationUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;

/**
 * The purpose of this class is to provide a neat way to instantiate
 * various fragments that are used throughout the application.
 * The fragments are supplied with necessary arguments before they are returned.
 */
public class GenericFragmentUtil {

    //Constants used as keys for bundle extras.
    public static final String METADATA_JSON_KEY = "metadata_json_key";
    public static final String METADATA_PHOTO_GALLERY_SMARTPHONE_JSON_KEY = "photo_gallery_smartphone_metadata_key";
    public static final String SELECTOR_CATEGORY_CHILD_METADATA_JSON_KEY = "show_smartphone_selector_category_child_metadata_key";
    public static final String SELECTOR_ATOM_CHILD_METADATA_JSON_KEY = "show_smartphone_selector_atom_chiled_metadata_key";
    public static final String SELECTOR_LINK_CHILD_METADATA_JSON_KEY = "show_smartphone_selector_link_chiled_metadata_key";
    public static final String SELECTOR_PROMOTED_CAROUSEL_METADATA_JSON_KEY = "show_smartphone_carousel_promoted_metadata";
    public static final String SELECTOR_PROMOTED_IMAGE_METADATA_JSON_KEY = "show_smartphone_image_promoted_metadata";
    public static final String SOURCE_TYPE = "source_type";
    public static final String SOURCE_ID = "source_id";
    public static final String SHOW_EXTERNAL_ID = "showExternalId";
    public final static String SCREEN_ID = "screen_id";
    public final static String SCREEN_NAME = "screen_name";
    public final static String CATEGORY_DATA_SOURCE_ID = "category_data_source_id";

    /**
     * Cache of the whole componentsMetaData.properties asset, shared by every caller. It stays
     * null until the first loadCompositeMetaData call with a non-empty key, and is then reused for
     * as long as the class stays loaded.
     */
    private static Properties componentsMetaData;

    /**
     * Vital JSON name prefixes which are configured in the properties json file
     */
    public static final String GENERIC_SET_JSON_PREFIX_NAME_SMARTPHONE = "genericSetSmartphoneMetaData_";
    /**
     * Each prefix is joined to a component name to form a properties key, e.g.
     * "genericSetTabletMetaData_" + "show" gives "genericSetTabletMetaData_show".
     */
    public static final String GENERIC_SET_JSON_PREFIX_NAME_TABLET = "genericSetTabletMetaData_";

    /*
        Append optional showExternalId param
     */

    public static Fragment getShowFragment(Context context, String showId,
                                           String showName, String showColor) {
        // Passes a null analytics screen name down the overload chain.
        return getShowFragment(context, showId, showName, showColor, null);
    }

    public static Fragment getShowFragment(Context context, String showId,
                                           String showName, String showColor,
                                           String analyticsScreenName) {
        // Passes a null external id, which is still stored in the Bundle as a null value.
        return getShowFragment(context, showId, showName, showColor, analyticsScreenName, null);
    }

    /**
     * The component name is fixed to "show" and the show id is the data source. The configured
     * flavor picks the layout, e.g. "1" gives a generic set fragment built from the "..._show"
     * metadata and "3" gives ShowTabletFragmentThreeLevel.
     */
    public static Fragment getShowFragment(Context context, String showId,
                                           String showName, String showColor,
                                           String analyticsScreenName, String showExternalId) {
        String componentName = "show";
        String dataSourceId = showId;
        String levels;
        if (GenericAppConfigurationUtil.shouldUseTabletBehavior()) {
            levels = GenericAppConfigurationUtil.showTabletFlavor();
        } else {
            levels = GenericAppConfigurationUtil.showSmartphoneFlavor();
        }
        Fragment fragment = getComponentsFragment(context, componentName, dataSourceId, levels);

        // getArguments is non-null here because both branches of getComponentsFragment call
        // setArguments before returning, so the show values can be added to that same Bundle.
        Bundle fragmentArg = fragment.getArguments();
        //addition of the show's data
        fragmentArg.putString("showId", showId);
        fragmentArg.putString("showName", showName);
        fragmentArg.putString("showColor", showColor);
        fragmentArg.putString(SHOW_EXTERNAL_ID, showExternalId);
        fragmentArg.putString("analytics_screen_name", analyticsScreenName);

        return fragment;
    }

    /**
     * Both gallery variants get the same two argument keys, so only the fragment class depends on
     * tablet behaviour.
     */
    public static Fragment getPhotoGalleryFragment(Context context, APAtomEntry atomEntry,
                                                   String atomMetaData) {
        Fragment fragment;

        Bundle fragmentArg = new Bundle();
        if (GenericAppConfigurationUtil.shouldUseTabletBehavior()) {
            fragment = new PhotoGalleryTabletFragment();
        }
        else {
            fragment = new PhotoGallerySmartphoneFragment();
        }

        fragmentArg.putSerializable("gallery_entry_key", atomEntry);
        fragmentArg.putString("atom_feed_name_key",atomMetaData);
        fragment.setArguments(fragmentArg);
        return fragment;
    }

    public static Fragment getArticleFragment(Context context, Serializable atomEntry) {
        Bundle fragmentArg = new Bundle();

        // Uses the same "gallery_entry_key" as the photo gallery, so the entry is read from the
        // same key in both fragments.
        fragmentArg.putSerializable("gallery_entry_key", atomEntry);

        Fragment fragment =  new ArticleFragment();
        fragment.setArguments(fragmentArg);
        return fragment;
    }

    public static Fragment getComponentsFragment(Context context, String componentName, String dataSourceId,
                                                 String uiTag) {
        // "1" gives a generic set fragment with no screen type. Any other tag is parsed as an
        // integer selector flavor, e.g. "4" gives ShowTabletFragmentFourLevel. A non-numeric tag
        // makes Integer.valueOf throw NumberFormatException, and a null tag throws at equals.
        if (uiTag.equals("1"))
            return getGenericSetFragment(context, dataSourceId, null,
                    componentName);

        else
            return getTabSelectorFragment(context, componentName, dataSourceId, Integer.valueOf(uiTag));

    }

    public static Fragment getCustomizationFragment() {
        Fragment fragment = new CustomizationFragment();
        return fragment;
    }

    public static Fragment getComponentsBuilderFragment() {
        Fragment fragment = ComponentsBuilderFragment.newInstance();
        return fragment;
    }

    public static Fragment getFavoritesFragment(Context context) {
        String metaDataJson;
        Fragment fragment = new GenericSetBaseFragment();
        Bundle fragmentArg = new Bundle();


        // Favorites uses a fixed key per device type with no component suffix, and sets no source
        // or analytics arguments.
        if (GenericAppConfigurationUtil.shouldUseTabletBehavior()) {
            metaDataJson = "favoritesTabletMetaData";
        } else
            metaDataJson = "favoritesSmartphoneMetaData";

        fragmentArg.putString(METADATA_JSON_KEY, loadCompositeMetaData(context, metaDataJson));
        fragment.setArguments(fragmentArg);

        return fragment;

    }

    /**
     * Reads the root metadata for the component to learn where the data comes from, then hands a
     * filled DataSourceHolder to the five-argument builder. The screenType is not used to choose
     * this root key; it is only passed on as the Zapp screen key.
     */
    public static Fragment getGenericSetFragment(Context context, String dataSourceId, String screenType,
                                                 String componentName) {
        String screenId;

        if (GenericAppConfigurationUtil.shouldUseTabletBehavior()) {
            screenId = GENERIC_SET_JSON_PREFIX_NAME_TABLET + componentName;
        } else {
            screenId = GENERIC_SET_JSON_PREFIX_NAME_SMARTPHONE + componentName;
        }


        ComponentMetaData componentRootMetaData =
                SerializationUtils.fromJson(loadCompositeMetaData(context, screenId), ComponentMetaData.class);

        DataSourceHolder dataSourceHolder = new DataSourceHolder();

        // If the JSON is missing or does not parse to an object, the holder keeps all fields null,
        // so only the metadata JSON and analytics values end up in the Bundle.
        if (componentRootMetaData != null) {
            dataSourceHolder.sourceType = componentRootMetaData.getSourceType();

            // For CATEGORY, an id set in the metadata wins over the caller's id, e.g. metadata id
            // "" with caller id "42" gives "42". Other types record only the UI tag, and the id is
            // resolved later for COLLECTION.
            if (ComponentMetaData.DataSourceType.CATEGORY.equals(dataSourceHolder.sourceType))
                dataSourceHolder.id = StringUtil.isEmpty(componentRootMetaData.getDataSourceId()) ?
                        dataSourceId : componentRootMetaData.getDataSourceId();
            else
                dataSourceHolder.uiTag = componentRootMetaData.getDataSourceUiTag();
        }

        // A null analytics name makes the next method fall back to componentName.
        return getGenericSetFragment(context, componentName, dataSourceHolder, screenType, null);
    }

    public static Fragment getGenericSetFragment(Context context, String componentName,
                                                 DataSourceHolder dataSourceHolder, String currentScreenFromZappJSONKey,
                                                 String analyticsScreenName) {
        Fragment fragment;
        Bundle fragmentArg = new Bundle();

        // Same prefixes as the GENERIC_SET_JSON_PREFIX_NAME constants, chosen by device type.
        String metaDataJson = "genericSetSmartphoneMetaData_";

        if (GenericAppConfigurationUtil.shouldUseTabletBehavior()) {
            metaDataJson = "genericSetTabletMetaData_";
        }

        String currentScreenFromZappJSON = null;

        if (StringUtil.isNotEmpty(currentScreenFromZappJSONKey)) {
            currentScreenFromZappJSON = loadCompositeMetaData(context, metaDataJson + currentScreenFromZappJSONKey);
        }

        /**
         * If developer set currentScreenFromZappJSON, then must use it.
         **/
        metaDataJson = currentScreenFromZappJSON == null ? loadCompositeMetaData(context, metaDataJson + componentName) : currentScreenFromZappJSON;

        fragmentArg.putString(METADATA_JSON_KEY, metaDataJson);

        fragment = new GenericSetBaseFragment();

        // With no holder, the Bundle gets only the metadata JSON, with no source or analytics
        // arguments.
        if (dataSourceHolder != null) {
            // A COLLECTION source with no id resolves it from AppData, using the UI tag as the
            // property name.
            if (dataSourceHolder.sourceType == ComponentMetaData.DataSourceType.COLLECTION &&
                    StringUtil.isEmpty(dataSourceHolder.id)) {
                dataSourceHolder.id = AppData.getProperty(dataSourceHolder.uiTag);
            }
            fragmentArg.putString(SOURCE_ID, dataSourceHolder.id);
            if (dataSourceHolder.sourceType != null) {
                fragmentArg.putString(SOURCE_TYPE, dataSourceHolder.sourceType.name());
            }

            if (analyticsScreenName == null) {
                analyticsScreenName = componentName;
            }

            fragmentArg.putString("screen_name", componentName);
            fragmentArg.putString("analytics_screen_name", analyticsScreenName);
            // Stores the Zapp screen key as the analytics screen type, which may be null.
            fragmentArg.putString("analytics_screen_type", currentScreenFromZappJSONKey);
        }

        fragment.setArguments(fragmentArg);
        return fragment;
    }


    public static Fragment getTabSelectorFragment(Context context, String componentName, String categoryDataSourceId,
                                                  int selectorFlavor) {
        Fragment fragment = new TabSelectorFragment();

        // Starts from TabSelectorFragment and replaces it only for flavors 3 and 4, so e.g. 2
        // keeps TabSelectorFragment.
        switch (selectorFlavor) {
            case 3:
                fragment = new ShowTabletFragmentThreeLevel();
                break;
            case 4:
                fragment = new ShowTabletFragmentFourLevel();
                break;
            default:
                break;
        }

        Bundle fragmentArg = new Bundle();

        // Loads six metadata strings, one per selector role (main, category child, promoted
        // carousel, promoted image, link child, atom child). Keys differ only by the device word,
        // and a key missing from the file puts a null value in the Bundle.
        if (GenericAppConfigurationUtil.shouldUseTabletBehavior()) {
            fragmentArg.putString(METADATA_JSON_KEY, loadCompositeMetaData(context, "tabSelectorTabletMetaData_" + componentName));
            fragmentArg.putString(SELECTOR_CATEGORY_CHILD_METADATA_JSON_KEY, loadCompositeMetaData(context, "tabSelectorChildTabletMetaData_" + componentName));
            fragmentArg.putString(SELECTOR_PROMOTED_CAROUSEL_METADATA_JSON_KEY,
                    loadCompositeMetaData(context, "tabSelectorTabletPromotedCarouselMetaData_" + componentName));
            fragmentArg.putString(SELECTOR_PROMOTED_IMAGE_METADATA_JSON_KEY,
                    loadCompositeMetaData(context, "tabSelectorTabletPromotedImageMetaData_" + componentName));
            fragmentArg.putString(SELECTOR_LINK_CHILD_METADATA_JSON_KEY, loadCompositeMetaData(context, "tabSelectorTabletLinkChildMetaData_" + componentName));
            fragmentArg.putString(SELECTOR_ATOM_CHILD_METADATA_JSON_KEY, loadCompositeMetaData(context, "tabSelectorTabletAtomChildMetaData_" + componentName));
        } else {
            fragmentArg.putString(METADATA_JSON_KEY, loadCompositeMetaData(context, "tabSelectorSmartphoneMetaData_" + componentName));
            fragmentArg.putString(SELECTOR_CATEGORY_CHILD_METADATA_JSON_KEY, loadCompositeMetaData(context, "tabSelectorChildSmartphoneMetaData_" + componentName));
            fragmentArg.putString(SELECTOR_PROMOTED_CAROUSEL_METADATA_JSON_KEY,
                    loadCompositeMetaData(context, "tabSelectorSmartphonePromotedCarouselMetaData_" + componentName));
            fragmentArg.putString(SELECTOR_PROMOTED_IMAGE_METADATA_JSON_KEY,
                    loadCompositeMetaData(context, "tabSelectorSmartphonePromotedImageMetaData_" + componentName));
            fragmentArg.putString(SELECTOR_LINK_CHILD_METADATA_JSON_KEY, loadCompositeMetaData(context, "tabSelectorSmartphoneLinkChildMetaData_" + componentName));
            fragmentArg.putString(SELECTOR_ATOM_CHILD_METADATA_JSON_KEY, loadCompositeMetaData(context, "tabSelectorSmartphoneAtomChildMetaData_" + componentName));
        }

        // The category id is passed unchanged, and the fragment reads it under
        // CATEGORY_DATA_SOURCE_ID.
        fragmentArg.putString(CATEGORY_DATA_SOURCE_ID, categoryDataSourceId);

        fragment.setArguments(fragmentArg);
        return fragment;
    }


    /**
     * Returns the content item's json to create the tree structure used in GenericSetBaseFragment
     *
     * @param context context
     * @param jsonKey key in the components metadata properties file.
     * @return JSON string.
     */
    public static String loadCompositeMetaData(Context context, String jsonKey) {
        // Returns "" for a null or empty key or when reading the asset throws IOException. Returns
        // null when the file lacks the key, and otherwise returns the stored JSON text.
        String currentJSON = "";

        if (!StringUtil.isEmpty(jsonKey)) {
            try {
                if (componentsMetaData == null) {
                    componentsMetaData = new Properties();

                    // The finally block closes the stream even if Properties.load throws.
                    InputStream is =
                            context.getAssets().open("componentsMetaData.properties");
                    try {
                        componentsMetaData.load(is);
                    } finally {
                        is.close();
                    }
                }

                currentJSON = componentsMetaData.getProperty(jsonKey);
            } catch (IOException e) {
                // The log tag is the AppData class name, not this class.
                Log.e(AppData.class.getSimpleName(), "Missing componentsMetaData properties file");
            }
        }

        return currentJSON;
    }


    /**
     * Builds a generic set fragment whose metadata comes from the Zapp screen registry. An empty
     * screen id throws ApScreenIdEmptyException carrying the holder's id, and an id the registry
     * does not know throws ApScreenNotFoundException.
     */
    public static Fragment getGenericSetFragmentFromZappAPI(Context context, String componentName,
                                                            DataSourceHolder dataSourceHolder, String screenId, String analyticsScreenName) {

        Bundle fragmentArg = new Bundle();

        if (StringUtil.isEmpty(screenId)) {
            throw new ApScreenIdEmptyException(dataSourceHolder.id);
        }

        ZappScreen currentZappScreen = ScreensManager.getInstance().getScreenForID(screenId);

        if (currentZappScreen == null) {
            throw new ApScreenNotFoundException(screenId);
        }

        ComponentMetaData componentRootMetaData = ScreensManager.getInstance().getComponentMetaData(currentZappScreen);

        Fragment fragment = new GenericSetBaseFragment();

        if (dataSourceHolder != null) {
            // The holder's source type is written first and may be replaced below when the screen
            // metadata has its own data source id.
            if (dataSourceHolder.sourceType != null) {
                fragmentArg.putString(SOURCE_TYPE, dataSourceHolder.sourceType.name());
            }

            // Prioritizing clears the source fields in the screen metadata, so the branch below
            // falls back to the holder's id and keeps the holder's type.
            if (dataSourceHolder.shouldPrioritize) {
                clearSourceMetaData(componentRootMetaData);
            }

            // A non-empty id in the metadata wins and also replaces SOURCE_TYPE with the
            // metadata's type. Otherwise the holder's id is used, e.g. an empty metadata id with
            // holder id "7" gives SOURCE_ID "7".
            if (componentRootMetaData.getDataSourceId() != null && componentRootMetaData.getDataSourceId().length() != 0) {
                fragmentArg.putString(SOURCE_ID, componentRootMetaData.getDataSourceId());
                fragmentArg.putString(SOURCE_TYPE, componentRootMetaData.getSourceType().name());
            } else {
                fragmentArg.putString(SOURCE_ID, dataSourceHolder.id);
            }

            if (analyticsScreenName == null) {
                analyticsScreenName = componentName;
            }

            fragmentArg.putString("screen_name", componentName);
            fragmentArg.putString("analytics_screen_name", analyticsScreenName);
            fragmentArg.putString("analytics_screen_type", screenId);
        }

        // The JSON is serialized after any clearing, so the fragment gets metadata without the
        // removed source fields.
        String metaDataJson = SerializationUtils.toJson(componentRootMetaData);

        fragmentArg.putString(METADATA_JSON_KEY, metaDataJson);

        fragment.setArguments(fragmentArg);
        return fragment;
    }

    /**
     * Nulls the data source id and type on the root and on its direct child components only;
     * components nested below those children are left as they are.
     */
    private static void clearSourceMetaData(ComponentMetaData componentRootMetaData) {
        componentRootMetaData.setDataSourceId(null);
        componentRootMetaData.setSourceType(null);

        if (componentRootMetaData.getComponents() != null) {
            for (ComponentMetaData componentMetaData : componentRootMetaData.getComponents()) {
                componentMetaData.setDataSourceId(null);
                componentMetaData.setSourceType(null);
            }
        }
    }

    /**
     * Delegates unchanged to the Zapp API builder.
     */
    public static Fragment getGenericSetFragmentForScreenType(Context context, String componentName,
                                                              DataSourceHolder dataSourceHolder, String screenId, String analyticsScreenName) {

        return GenericFragmentUtil.getGenericSetFragmentFromZappAPI(context, componentName, dataSourceHolder, screenId, analyticsScreenName);
    }

    /**
     * Wraps the id in a CATEGORY holder with an empty UI tag and atomName as the screen name, then
     * launches the generic set activity. Returns false only if an exception was thrown; true means
     * the launch call returned normally.
     */
    public static boolean createDataSourceAndLaunch(Context context, String atomName, String source_id, String analitycsAtomName) {
        boolean result = true;
        try {
            DataSourceHolder dataSourceHolder = new DataSourceHolder(ComponentMetaData.DataSourceType.CATEGORY.name(),
                    source_id, "", atomName);

            GenericSetActivity.launchGenericSetActivityWithScreenId(context, dataSourceHolder,
                    "", atomName, "", atomName, analitycsAtomName);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Fields are package-private and set directly by this class's builders. Implementing
     * Serializable lets a holder be stored in a Bundle or Intent extra.
     */
    public static class DataSourceHolder implements Serializable {
        ComponentMetaData.DataSourceType sourceType;
        String id;
        String uiTag;
        String screenName;
        boolean shouldPrioritize;

        /**
         * Leaves every field null and shouldPrioritize false, for builders that fill only the
         * fields they need.
         */
        DataSourceHolder(){
        }

        public DataSourceHolder(String sourceType, String id, String uiTag, String componentName) {

            // The type arrives as a name string and is converted with DataSourceType.fromName,
            // e.g. DataSourceType.CATEGORY.name() in createDataSourceAndLaunch.
            this.sourceType = ComponentMetaData.DataSourceType.fromName(sourceType);
            this.id = id;
            this.uiTag = uiTag;
            this.screenName = componentName;
        }

        /**
         * Within this class, only getGenericSetFragmentFromZappAPI reads this flag, where it
         * clears the screen's own source fields.
         */
        public void setShouldPrioritize(boolean priority) {
            this.shouldPrioritize = priority;
        }

        public String getUiTag() {
            return uiTag;
        }
    }

}
