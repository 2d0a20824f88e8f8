package com.calletro.genericapp.components.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;

import java.util.ArrayList;

/**
 * A row of tabs, one per item of the picker's source. Choosing a tab reports the source of that
 * item (its atom feed URL, or its category or collection id).
 */
public class SectionPickerComponent extends StandAloneComponentLayout {

    public interface ISectionPicker {
        void onSelectionChanged(int selectedPosition, String url, ComponentMetaData.DataSourceType sourceType);
    }

    private ISectionPicker selectionChangedListener;
    private int selectedPosition;
    private LinearLayout tabs;

    public SectionPickerComponent(Context context) {
        super(context);
    }

    public void init(ComponentMetaData metaData, ArrayList<ImageLoader.ImageHolder> holders, int selectedPosition) {
        super.init(metaData);
        this.holders = holders == null ? new ArrayList<ImageLoader.ImageHolder>() : holders;
        this.selectedPosition = selectedPosition;
        tabs = null;
    }

    public void setSelectionChangedListener(ISectionPicker listener) {
        selectionChangedListener = listener;
    }

    @Override
    protected void onHoldersDataLoaded() {
        refreshAdapter(holders);
    }

    @Override
    protected void refreshAdapter(ArrayList<ImageLoader.ImageHolder> newHolders) {
        holders = newHolders;
        if (tabs == null) {
            HorizontalScrollView scroll = new HorizontalScrollView(getContext());
            tabs = new LinearLayout(getContext());
            scroll.addView(tabs);
            addView(scroll);
        }
        tabs.removeAllViews();
        int layoutId = OSUtil.getLayoutResourceIdentifier("component_tab_cell_01");
        for (int i = 0; i < holders.size(); i++) {
            final int position = i;
            View tab = LayoutInflater.from(getContext()).inflate(layoutId, tabs, false);
            TextView title = (TextView) tab.findViewById(OSUtil.getResourceId("cell_primary_text"));
            title.setText(holders.get(i).getTitle());
            tab.setSelected(i == selectedPosition);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            tabs.addView(tab);
        }
    }

    private void select(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == position);
        }
        ImageLoader.ImageHolder holder = holders.get(position);
        if (selectionChangedListener == null) {
            return;
        }
        String type = holder.getExtension("cell type");
        if (GenericAppConstants.CellItemType.ATOM_FEED.name().equals(type)) {
            selectionChangedListener.onSelectionChanged(position, holder.getExtension("atom content src key"), ComponentMetaData.DataSourceType.ATOM_FEED);
        } else if (GenericAppConstants.CellItemType.COLLECTION.name().equals(type)) {
            selectionChangedListener.onSelectionChanged(position, holder.getExtension("cell item id"), ComponentMetaData.DataSourceType.COLLECTION);
        } else {
            selectionChangedListener.onSelectionChanged(position, holder.getExtension("cell item id"), ComponentMetaData.DataSourceType.CATEGORY);
        }
    }
}
