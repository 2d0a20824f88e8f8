package com.calletro.genericapp.components.views;

import android.content.Context;
import android.util.AttributeSet;

import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.utils.ImageHoldersUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.loader.json.APCollectionLoader;
import com.calletro.loader.json.APItemListLoader;
import com.calletro.loader.xml.APAtomFeedLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APCollection;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A component that loads its own items from its data source, then shows them in
 * onHoldersDataLoaded().
 */
public abstract class StandAloneComponentLayout extends ComponentLayout {

    protected ArrayList<ImageLoader.ImageHolder> holders;

    public StandAloneComponentLayout(Context context) {
        super(context);
    }

    public StandAloneComponentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract void onHoldersDataLoaded();

    protected abstract void refreshAdapter(ArrayList<ImageLoader.ImageHolder> holders);

    @Override
    public void load() {
        final ComponentMetaData md = getMetaData();
        String[] keys = {md.getImageJsonKey()};
        String accountId = AppData.getProperty("accountId");
        String broadcasterId = AppData.getProperty("broadcasterId");
        if (md.getSourceType() == null) {
            onLoaded(new ArrayList<ImageLoader.ImageHolder>());
            return;
        }
        switch (md.getSourceType()) {
            case COLLECTION:
                new APCollectionLoader(accountId, broadcasterId, md.getDataSourceId(), new Listener<Object>() {
                    @Override
                    public void onTaskComplete(Object result) {
                        onLoaded(ImageHoldersUtil.createCollectionImageHolders((APCollection) result, md, keys));
                    }
                }).loadBean();
                break;
            case CATEGORY:
                new APCategoryLoader(new Listener<Object>() {
                    @Override
                    public void onTaskComplete(Object result) {
                        onLoaded(ImageHoldersUtil.createCategoryImageHolders((APCategory) result, md, keys));
                    }
                }, md.getDataSourceId(), accountId, broadcasterId).loadBean();
                break;
            case ITEM_LIST:
                new APItemListLoader(new Listener<Object>() {
                    @Override
                    public void onTaskComplete(Object result) {
                        onLoaded(ImageHoldersUtil.createCategoryImageHolders((APCategory) result, md, keys));
                    }
                }, md.getDataSourceId(), accountId, broadcasterId).loadBean();
                break;
            case ATOM_FEED:
                new APAtomFeedLoader(new Listener<APAtomFeed>() {
                    @Override
                    public void onTaskComplete(APAtomFeed result) {
                        onLoaded(ImageHoldersUtil.createAtomFeedImageHolders(result, md, keys));
                    }
                }, md.getDataSourceId()).loadBean();
                break;
            case PRELOADED_DATA:
                onLoaded(getFavoritesHolders(md));
                break;
            case BROADCASTERS:
                onLoaded(getBroadcastersHolders(md));
                break;
            default:
                onLoaded(new ArrayList<ImageLoader.ImageHolder>());
                break;
        }
    }

    private void onLoaded(List<ImageLoader.ImageHolder> loaded) {
        holders = new ArrayList<>(loaded);
        onHoldersDataLoaded();
        if (getComponentDataLoadedListener() != null) {
            getComponentDataLoadedListener().onTaskComplete(holders);
        }
    }

    private abstract class Listener<T> implements AsyncTaskListener<T> {
        @Override
        public void onTaskStart() {
        }

        @Override
        public void handleException(Exception e) {
            APLogger.error("StandAloneComponentLayout", "Failed loading " + getMetaData().getDataSourceId(), e);
            onLoaded(new ArrayList<ImageLoader.ImageHolder>());
        }
    }
}
