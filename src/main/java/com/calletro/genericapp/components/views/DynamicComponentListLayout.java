package com.calletro.genericapp.components.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.utils.DynamicListComponentUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;
import com.calletro.util.ui.CustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows follow the component's row metadata in turn, each row holding as many cells
 * as its metadata has image keys.
 */
public class DynamicComponentListLayout extends StandAloneComponentLayout {

    public static class CellHolder {
        private final ImageLoader.ImageHolder imageHolder;
        private final ComponentMetaData metaData;

        public CellHolder(ImageLoader.ImageHolder imageHolder, ComponentMetaData metaData) {
            this.imageHolder = imageHolder;
            this.metaData = metaData;
        }

        public ImageLoader.ImageHolder getImageHolder() {
            return imageHolder;
        }

        public ComponentMetaData getMetaData() {
            return metaData;
        }
    }

    private List<DynamicListComponentUtil.CellHolderList<CellHolder>> rows = new ArrayList<>();
    private ListView list;

    public DynamicComponentListLayout(Context context) {
        super(context);
    }

    @Override
    protected void onHoldersDataLoaded() {
        list = (ListView) findViewById(OSUtil.getResourceId("list"));
        emptyText = (CustomTextView) findViewById(OSUtil.getResourceId("empty_text"));
        View progress = findViewById(OSUtil.getResourceId("progress_bar"));
        if (progress != null) {
            progress.setVisibility(GONE);
        }
        removeExtraItems(holders, getMetaData().getMaxItemsNum());
        displayEmptyTextView(holders.isEmpty());
        refreshAdapter(holders);
    }

    @Override
    protected void refreshAdapter(ArrayList<ImageLoader.ImageHolder> newHolders) {
        holders = newHolders == null ? new ArrayList<ImageLoader.ImageHolder>() : newHolders;
        rows = DynamicListComponentUtil.getHoldersByRow(getMetaData(), holders);
        if (list != null) {
            list.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return rows.size();
                }

                @Override
                public Object getItem(int position) {
                    return rows.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public int getViewTypeCount() {
                    return Math.max(1, getMetaData().getDynamicRowsMetaData().getRowsMetaData().size());
                }

                @Override
                public int getItemViewType(int position) {
                    return rows.get(position).getRowIndex();
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return DynamicListComponentUtil.getAdapterView(position, convertView, parent, getMetaData(), rows.get(position), true, getCount());
                }
            });
        }
    }
}
