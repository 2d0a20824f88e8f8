package com.calletro.bottomtabbar;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.calletro.util.StringUtil;
import com.calletro.zapproot.datatype.NavigationMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one tab per navigation menu item, in list order.
 */
class BottomBarTabBuilder
{
    private final Context context;
    private final BottomBarTab.Config config;
    private final XmlResourceParser xmlParser;
    private ArrayList<BottomBarTab> tabs;

    private BottomBarTab currentTab;


    /**
     * Builds one tab per navigation menu item
     * @param iconTag image tag used to look up each tab's icon, may be empty
     */
    BottomBarTabBuilder(Context context, BottomBarTab.Config config, List<NavigationMenuItem> navigationMenuItems, String iconTag) {
        this.context = context;
        this.config = config;
        this.xmlParser = null;
        this.tabs = new ArrayList<>();

        for (NavigationMenuItem item : navigationMenuItems) {
            currentTab = createTab();
            // Index and id are both the tab's position (0, 1, 2, ...), so a tab id equals its
            // position.
            currentTab.setIndexInContainer(tabs.size());
            currentTab.setTitle(item.title);
            currentTab.setId(tabs.size());

            String iconImgUrl = null;

            // With no icon tag, tabs get no icon. Collection items take the collection image and
            // all others take the category image.
            if (StringUtil.isNotEmpty(iconTag)) {
                // Try retrieve icon by provided tag
                if (item.getCollection() != null && NavigationMenuItem.Type.COLLECTION.equals(item.type))
                    iconImgUrl = item.getCollection().getImage_json(iconTag);
                else if (item.getCategory() != null)
                    iconImgUrl = item.getCategory().getImage_json(iconTag);
            }

            // A whitespace-only url is treated like a missing one.
            if (StringUtil.isNotEmpty(iconImgUrl) && (iconImgUrl.trim().length() > 0))
                currentTab.setIconUrl(iconImgUrl);

            tabs.add(currentTab);
        }
    }

    /**
     * Creates a new tab with the shared config
     * @return BottomBarTab to work with
     */
    private BottomBarTab createTab(){
        BottomBarTab tab = new BottomBarTab(this.context);
        tab.setConfig(config);
        return tab;
    }

    /**
     * @return the built tabs
     */
    List<BottomBarTab> getTabs(){
        return tabs;
    }
}
