/*
 * Builds a clickable header view for a component. The caller stores the component metadata and an
 * image holder with setData, inflates a style-specific layout with init, then calls
 * populateHeader, which sets the background color, title and tap indicator and prepares the loader
 * and click handling. populateHeader and the click handler both read the stored metadata and
 * holder, so setData and init must come first. A click goes to an internal URL from the holder if
 * it has one; otherwise it opens a generic set screen from the metadata, a screen chosen by a
 * loader result in UI builder mode, or a header activity.
 */
package com.calletro.genericapp.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.GenericSetActivity;
import com.calletro.genericapp.activities.HeaderGenericActivity;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.styles.HeaderStyle;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.utils.ColorUtil;
import com.calletro.genericapp.utils.GenericAppUIUtil;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.loader.json.APCollectionLoader;
import com.calletro.loader.json.APLoader;
import com.calletro.model.APCollection;
import com.calletro.model.APModel;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

public class HeaderLayout extends RelativeLayout {

    private static final String TAG = HeaderLayout.class.getSimpleName();
    /**
     * Supplies the fallback title, the action URL and the color extension; set by setData.
     */
    private ImageLoader.ImageHolder headerHolder;
    /**
     * Holds the result of inflate with attachToRoot true, which returns the root passed in, so
     * this is this layout itself; null until init runs.
     */
    private View inflatedView;
    private ComponentMetaData mHeaderMetaData;
    /**
     * Built in populateHeader only for COLLECTION and CATEGORY sources; the click handler calls
     * its loadBean in UI builder mode.
     */
    private APLoader apLoader;

    public HeaderLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderLayout(final Context context) {
        super(context);
    }


    public void setData(ComponentMetaData metaData, ImageLoader.ImageHolder holder) {
        this.mHeaderMetaData = metaData;
        this.headerHolder = holder;
    }

    /**
     * Looks up the resource name for layoutName in HeaderStyle.layouts and inflates it as children
     * of this layout; calling it again adds a second set of children.
     */
    public void init(String layoutName) {
        String resourceName = HeaderStyle.layouts.get(layoutName);
        int identifier = OSUtil.getLayoutResourceIdentifier(resourceName);
        inflatedView = LayoutInflater.from(getContext())
                .inflate(identifier, this, true);
    }

    public ImageLoader.ImageHolder getHeaderHolder() {
        return this.headerHolder;
    }

    /**
     * The first statement dereferences mHeaderMetaData, its header and inflatedView, so setData
     * and init must have run.
     */
    public void populateHeader() {

        // Set the background color
        ((ViewGroup) inflatedView).getChildAt(0)
                .setBackgroundColor(getContext().getResources()
                        .getColor(OSUtil.getColorResourceIdentifier(mHeaderMetaData.getHeader().getBackgroundColor())));

        // An empty metadata title falls back to the holder's title: metadata title "" with holder
        // title "News" gives "News".
        String headerTitle = (StringUtil.isEmpty(mHeaderMetaData.getHeader().getTitle()))
                ? headerHolder.getTitle() :
                mHeaderMetaData.getHeader().getTitle();

        final TextView headerTitleTextView = (TextView) inflatedView.findViewById(R.id.header_primary_text);
        if (headerTitleTextView != null) {
            // A hidden title clears the text to null instead of hiding the view, so the view keeps
            // its place in the layout.
            headerTitleTextView.setText(mHeaderMetaData.getHeader().shouldShowTitle() ? headerTitle : null);
        }


        final ImageView tapIndicatorImage = (ImageView) findViewById(R.id.tap_indication_image);

        if (tapIndicatorImage != null) {
            if (mHeaderMetaData.getHeader().shouldShowActionImage()) {
                tapIndicatorImage.setVisibility(VISIBLE);
            } else {
                tapIndicatorImage.setVisibility(GONE);
            }
        }

        // No other source type gets a loader here; apLoader keeps whatever value it had before.
        if (mHeaderMetaData.getSourceType().equals(ComponentMetaData.DataSourceType.COLLECTION)) {

            // The collection loader takes the account and broadcaster ids first and the listener
            // last, while the category loader below takes the listener first.
            apLoader = new APCollectionLoader(
                    AppData.getProperty("accountId"),
                    AppData.getProperty("broadcasterId"),
                    mHeaderMetaData.getDataSourceId(),
                    new AsyncTaskListener() {
                        @Override
                        public void onTaskStart() {
                        }

                        // Runs after loadBean finishes; the result's screen id picks the screen
                        // that the generic set activity opens, titled with the holder's title.
                        @Override
                        public void onTaskComplete(Object result) {

                            GenericFragmentUtil.DataSourceHolder holder = new GenericFragmentUtil.DataSourceHolder(mHeaderMetaData.getSourceType().name(),
                                    mHeaderMetaData.getDataSourceId(),
                                    mHeaderMetaData.getDataSourceUiTag(),
                                    headerHolder.getTitle());

                            GenericSetActivity.GenericSetActivityOptions options = new GenericSetActivity.GenericSetActivityOptions(headerHolder.getTitle(), "Generic", null);
                            GenericSetActivity.launchGenericSetActivityWithScreenId(getContext(), holder, options, ((APCollection) result).getScreenId());
                        }

                        @Override
                        public void handleException(Exception e) {
                            // A failed load is only logged; nothing is launched and the header
                            // stays as it is.
                            APLogger.error(TAG, "ClickListener, Exception" + e);
                        }
                    }
            );
        } else if (mHeaderMetaData.getSourceType().equals(ComponentMetaData.DataSourceType.CATEGORY)) {
            apLoader = new APCategoryLoader(
                    new AsyncTaskListener() {
                        @Override

                        public void onTaskStart() {
                        }

                        // Launches the same way as the collection branch, but reads the result as
                        // an APModel.
                        @Override
                        public void onTaskComplete(Object result) {
                            GenericFragmentUtil.DataSourceHolder holder = new GenericFragmentUtil.DataSourceHolder(mHeaderMetaData.getSourceType().name(),
                                    mHeaderMetaData.getDataSourceId(),
                                    mHeaderMetaData.getDataSourceUiTag(),
                                    headerHolder.getTitle());

                            GenericSetActivity.GenericSetActivityOptions options = new GenericSetActivity.GenericSetActivityOptions(headerHolder.getTitle(), "Generic", null);

                            GenericSetActivity.launchGenericSetActivityWithScreenId(getContext(), holder, options, ((APModel) result).getScreenId());
                        }

                        @Override
                        public void handleException(Exception e) {
                            APLogger.error(TAG, "ClickListener, Exception" + e);
                        }
                    }, mHeaderMetaData.getDataSourceId(),
                    AppData.getProperty("accountId"),
                    AppData.getProperty("broadcasterId")
            );
        }

        setClickListener();
        // Change the views color which have the correct tag
        setColorableViews();
    }

    /**
     * Colors the views that getViewsByTag finds under the inflated layout with the CMS_color_1
     * tag, using the holder's "generic cms color" extension as parsed by ColorUtil.
     */
    private void setColorableViews() {
        GenericAppUIUtil.setViewColor(GenericAppUIUtil.getViewsByTag(inflatedView, "CMS_color_1"), ColorUtil.getColorFromString(headerHolder.getExtension("generic cms color")));
    }


    /**
     * Sets the click listener: opens the header action URL if present, otherwise the generic screen,
     * the loaded data source screen or the header activity.
     */
    private void setClickListener() {
        // A non-clickable header clears any listener set by an earlier populateHeader call.
        if (mHeaderMetaData.getHeader().isClickable()) {
            inflatedView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {
                    String actionUrl = headerHolder.getExtension("header_action_url");

                    // The holder's action URL wins over every metadata setting, so a header that
                    // has both a URL and isGenericScreen opens the URL.
                    if (actionUrl != null) {
                        UrlSchemeUtil.handleInternalUrlScheme(getContext(), actionUrl);
                    } else {
                        if (mHeaderMetaData.getHeader().isGenericScreen()) {
                            loadGenericScreenFromMetaData();
                        } else {
                            boolean isUiBuilder = GenericAppConfigurationUtil.isUIBuilder();

                            // In UI builder mode the screen opens later from the loader's
                            // onTaskComplete; otherwise the header activity opens at once with the
                            // source id and type.
                            if (isUiBuilder) {
                                apLoader.loadBean();
                            } else {
                                HeaderGenericActivity.launchHeaderActivity(getContext(), mHeaderMetaData.getDataSourceId(), mHeaderMetaData.getSourceType());
                            }
                        }
                    }
                }
            });
        } else {
            inflatedView.setOnClickListener(null);
        }
    }

    /**
     * Opens the generic set screen at once with the screen id already in the metadata, loading
     * nothing, and uses the same holder and options as the loader callbacks.
     */
    private void loadGenericScreenFromMetaData() {
        GenericFragmentUtil.DataSourceHolder holder = new GenericFragmentUtil.DataSourceHolder(
                mHeaderMetaData.getSourceType().name(),
                mHeaderMetaData.getDataSourceId(),
                mHeaderMetaData.getDataSourceUiTag(),
                headerHolder.getTitle()
        );
        GenericSetActivity.GenericSetActivityOptions options = new GenericSetActivity.GenericSetActivityOptions(headerHolder.getTitle(), "Generic", null);
        GenericSetActivity.launchGenericSetActivityWithScreenId(getContext(), holder, options, mHeaderMetaData.getScreenID());
    }
}
