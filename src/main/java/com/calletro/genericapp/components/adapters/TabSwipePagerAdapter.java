/*
 * Builds one pager fragment per image holder, each showing the set described by that holder's
 * extensions. The data key comes from the atom content key for atom-feed sources and from the
 * image id otherwise. When the app is configured as UI builder, the fragment comes from the Zapp
 * API path keyed by screen type. Otherwise it is built for a target screen resolved from the
 * screen name, the cell screen id or the category tag.
 */
package com.calletro.genericapp.components.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calletro.app.CustomApplication;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.StringUtil;

import java.util.ArrayList;

public class TabSwipePagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<ImageLoader.ImageHolder> holders;

    private String mScreenName;
    private String mScreenType;

    public TabSwipePagerAdapter(FragmentManager fm, ArrayList<ImageLoader.ImageHolder> holders) {
        // Leaves the screen name and type null, so target screens come only from each holder's
        // extensions.
        this(fm, holders, null, null);
    }


    public TabSwipePagerAdapter(FragmentManager fm, ArrayList<ImageLoader.ImageHolder> holders, String screenName, String screenType) {
        super(fm);
        this.mScreenName = screenName;
        this.mScreenType = screenType;
        setHolders(holders);
    }
    @Override
    public Fragment getItem(int position) {
        // Uses the application context, since the adapter holds no context of its own.
        Context currentContext = CustomApplication.getAppContext();
        ImageLoader.ImageHolder holderData = holders.get(position);
        String targetScreen = null;
        String data = null;

        String atomDataSourceType = holderData.getExtension("cell_screen_id");
        ComponentMetaData.DataSourceType dataSourceType = ComponentMetaData.DataSourceType.fromName(
                holderData.getExtension("header data source type")
        );

        if (dataSourceType == ComponentMetaData.DataSourceType.ATOM_FEED) {
            data = holderData.getExtension("atom content src key");
        } else {
            data = holderData.getImageId();
        }

        Fragment fragment = null;
        // In this branch the screen type is passed both as the screen id and as the screen name,
        // and the category tag is left empty.
        if (GenericAppConfigurationUtil.isUIBuilder()) {
            GenericFragmentUtil.DataSourceHolder dataSourceHolder = new GenericFragmentUtil.DataSourceHolder(
                    dataSourceType.name(), data, "", mScreenType
            );

            fragment = GenericFragmentUtil
                    .getGenericSetFragmentFromZappAPI(currentContext, mScreenType, dataSourceHolder,
                            atomDataSourceType, mScreenType);
        } else {
            String categoryUiTag = holderData.getExtension("category ui_tag");

            // A non-empty mScreenName wins. Otherwise cell_screen_id is used, and if that is
            // empty, the category tag minus its first eight characters. With no tag that long,
            // there is no target screen and the screen id below names the screen.
            targetScreen = atomDataSourceType;
            // Example: with an empty screen name, no cell_screen_id and the tag "category_news"
            // (13 characters), substring(8) makes the target screen "_news".
            if (StringUtil.isEmpty(mScreenName)) {
                if (StringUtil.isEmpty(targetScreen) && categoryUiTag != null && categoryUiTag.length() >= 8) {
                    targetScreen = categoryUiTag.substring(8);
                }
            } else {
                targetScreen = mScreenName;
            }
            // The screen type serves as the screen id only when there is no category tag;
            // otherwise the id is empty.
            String screenId = StringUtil.isEmpty(categoryUiTag) ? mScreenType : "";

            // Unlike the UI-builder branch, this holder carries the real category tag and the
            // screen name.
            GenericFragmentUtil.DataSourceHolder dataSourceHolder = new GenericFragmentUtil.DataSourceHolder(
                    dataSourceType.name(), data, categoryUiTag, mScreenName
            );

            fragment = GenericFragmentUtil
                    .getGenericSetFragment(currentContext, targetScreen, dataSourceHolder, screenId, holderData.getTitle());
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // A null list yields no pages.
        return holders != null ? holders.size() : 0;
    }

    public void setHolders(ArrayList<ImageLoader.ImageHolder> holders) {
        // Replaces the list reference that getItem and getCount read.
        this.holders = holders;
    }
}
