package com.calletro.genericapp.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APBroadcaster;
import com.calletro.util.AppData;
import com.calletro.util.FavoritesClientUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.CustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A view showing one component: init(metaData) inflates the component's layout, load() fills it.
 */
public abstract class ComponentLayout extends FrameLayout {

    protected CustomTextView emptyText;
    protected ImageView backgroudView;
    private ComponentMetaData metaData;
    private AsyncTaskListener componentDataLoadedListener;

    public ComponentLayout(Context context) {
        super(context);
    }

    public ComponentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(ComponentMetaData metaData) {
        this.metaData = metaData;
        removeAllViews();
        String layoutKey = metaData.getComponentStyle() == null ? null : metaData.getComponentStyle().getComponentLayout();
        int layoutId = 0;
        if (layoutKey != null) {
            layoutId = GenericAppConfigurationUtil.isUIBuilder()
                    ? metaData.getComponentStyle().getComponentUiBuilderLayoutId(layoutKey)
                    : metaData.getComponentStyle().getConponentLayoutId(metaData.getComponentType(), layoutKey);
        }
        if (layoutId != 0) {
            LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        }
    }

    public abstract void load();

    public ComponentMetaData getMetaData() {
        return metaData;
    }

    public void displayEmptyTextView(boolean show) {
        if (emptyText != null) {
            emptyText.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Drops the items past maxItems; a limit of 0 or less keeps them all.
     */
    public void removeExtraItems(List list, int maxItems) {
        while (maxItems > 0 && list.size() > maxItems) {
            list.remove(list.size() - 1);
        }
    }

    /**
     * Pads the last grid row with empty cells up to the column count.
     */
    public void addExtraCells(List list, int numOfColumns) {
        while (numOfColumns > 0 && list.size() % numOfColumns != 0) {
            list.add(null);
        }
    }

    public List<ImageLoader.ImageHolder> getFavoritesHolders(ComponentMetaData metaData) {
        return new ArrayList<>(FavoritesClientUtil.getFavorites());
    }

    public List<ImageLoader.ImageHolder> getBroadcastersHolders(ComponentMetaData metaData) {
        List<ImageLoader.ImageHolder> holders = new ArrayList<>();
        if (AppData.getAPAccount() != null && AppData.getAPAccount().getBroadcasters() != null) {
            for (APBroadcaster broadcaster : AppData.getAPAccount().getBroadcasters()) {
                ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(broadcaster.getDefault_image_url());
                holder.setTitle(broadcaster.getName());
                holder.setExtension("cell type", GenericAppConstants.CellItemType.BROADCASTER.name());
                holder.setExtension("cell item id", broadcaster.getId());
                holders.add(holder);
            }
        }
        return holders;
    }

    public AsyncTaskListener getComponentDataLoadedListener() {
        return componentDataLoadedListener;
    }

    public void setComponentDataLoadedListener(AsyncTaskListener listener) {
        componentDataLoadedListener = listener;
    }
}
