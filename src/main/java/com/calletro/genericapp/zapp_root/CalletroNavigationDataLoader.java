package com.calletro.genericapp.zapp_root;

import com.calletro.loader.json.APCategoryLoader;
import com.calletro.loader.json.APCollectionLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APCollection;
import com.calletro.model.APModel;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.datatype.NavigationMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation data from the CMS. A UI tag names the AppData property that holds a collection id;
 * the collection's categories and collections become the menu items, and a category's children
 * (or a collection's items) its child items.
 */
public class CalletroNavigationDataLoader implements NavigationDataLoader {

    @Override
    public void loadNavigationMenuItems(ParentRequest request, Listener listener) {
        String collectionId = AppData.getProperty(request.uiTag);
        if (StringUtil.isEmpty(collectionId)) {
            listener.onNavigationMenuItemsLoadingFailure(new Exception("No collection for UI tag " + request.uiTag));
            return;
        }
        loadCollection(collectionId, listener);
    }

    @Override
    public void loadChildNavigationMenuItems(NavigationMenuItem parent, final Listener listener) {
        APCategory category = parent.getCategory();
        if (category != null && category.getChildren() != null) {
            listener.onNavigationMenuItemsLoaded(toItems(category.getChildren()));
        } else if (category != null) {
            new APCategoryLoader(new AsyncTaskListener<APCategory>() {
                @Override
                public void onTaskStart() {
                }

                @Override
                public void onTaskComplete(APCategory loaded) {
                    listener.onNavigationMenuItemsLoaded(toItems(loaded == null ? null : loaded.getChildren()));
                }

                @Override
                public void handleException(Exception e) {
                    listener.onNavigationMenuItemsLoadingFailure(e);
                }
            }, category.getId(), AppData.getProperty("accountId"), AppData.getProperty("broadcasterId")).loadBean();
        } else if (parent.getCollection() != null) {
            loadCollection(parent.getCollection().getId(), listener);
        } else {
            listener.onNavigationMenuItemsLoaded(new ArrayList<NavigationMenuItem>());
        }
    }

    private void loadCollection(String collectionId, final Listener listener) {
        new APCollectionLoader(AppData.getProperty("accountId"), AppData.getProperty("broadcasterId"), collectionId,
                new AsyncTaskListener<APCollection>() {
                    @Override
                    public void onTaskStart() {
                    }

                    @Override
                    public void onTaskComplete(APCollection collection) {
                        listener.onNavigationMenuItemsLoaded(toItems(collection == null ? null : collection.<Object>getResults()));
                    }

                    @Override
                    public void handleException(Exception e) {
                        listener.onNavigationMenuItemsLoadingFailure(e);
                    }
                }).loadBean();
    }

    /**
     * Categories and collections become items, positioned in list order; other results are skipped.
     */
    static List<NavigationMenuItem> toItems(List<?> results) {
        List<NavigationMenuItem> items = new ArrayList<>();
        if (results == null) {
            return items;
        }
        for (Object result : results) {
            NavigationMenuItem.Type type;
            if (result instanceof APCategory) {
                APCategory category = (APCategory) result;
                if ("home".equalsIgnoreCase(category.getUi_tag())) {
                    type = NavigationMenuItem.Type.HOME;
                } else if ("settings".equalsIgnoreCase(category.getUi_tag())) {
                    type = NavigationMenuItem.Type.SETTINGS;
                } else if (category.getLink() != null) {
                    type = NavigationMenuItem.Type.URL_SCHEME;
                } else {
                    type = NavigationMenuItem.Type.CATEGORY;
                }
            } else if (result instanceof APCollection) {
                type = NavigationMenuItem.Type.COLLECTION;
            } else {
                continue;
            }
            APModel model = (APModel) result;
            items.add(new NavigationMenuItem(type, model, model.getName(), items.size()));
        }
        return items;
    }
}
