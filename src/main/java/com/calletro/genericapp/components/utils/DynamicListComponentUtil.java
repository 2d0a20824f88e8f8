package com.calletro.genericapp.components.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.views.DynamicComponentListLayout;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Lays the items of a dynamic component list into rows: the row metadata are used in turn, each
 * taking as many items as it has cells, until the items run out.
 */
public class DynamicListComponentUtil {

    public static class CellHolderList<T> extends ArrayList<T> {
        private final int rowIndex;
        private final ComponentMetaData.RowMetaData rowMetaData;

        public CellHolderList(int rowIndex, ComponentMetaData.RowMetaData rowMetaData) {
            this.rowIndex = rowIndex;
            this.rowMetaData = rowMetaData;
        }

        /**
         * The index of this row's metadata in the component's row metadata.
         */
        public int getRowIndex() {
            return rowIndex;
        }

        public ComponentMetaData.RowMetaData getRowMetaData() {
            return rowMetaData;
        }
    }

    public static List<CellHolderList<DynamicComponentListLayout.CellHolder>> getHoldersByRow(
            ComponentMetaData metaData, LinkedHashMap<ComponentMetaData, List<ImageLoader.ImageHolder>> holdersBySource) {
        List<DynamicComponentListLayout.CellHolder> cells = new ArrayList<>();
        for (ComponentMetaData source : holdersBySource.keySet()) {
            List<ImageLoader.ImageHolder> holders = holdersBySource.get(source);
            if (holders != null) {
                for (ImageLoader.ImageHolder holder : holders) {
                    cells.add(new DynamicComponentListLayout.CellHolder(holder, source));
                }
            }
        }
        return toRows(metaData, cells);
    }

    public static List<CellHolderList<DynamicComponentListLayout.CellHolder>> getHoldersByRow(
            ComponentMetaData metaData, List<ImageLoader.ImageHolder> holders) {
        List<DynamicComponentListLayout.CellHolder> cells = new ArrayList<>();
        if (holders != null) {
            for (ImageLoader.ImageHolder holder : holders) {
                cells.add(new DynamicComponentListLayout.CellHolder(holder, metaData));
            }
        }
        return toRows(metaData, cells);
    }

    private static List<CellHolderList<DynamicComponentListLayout.CellHolder>> toRows(
            ComponentMetaData metaData, List<DynamicComponentListLayout.CellHolder> cells) {
        List<CellHolderList<DynamicComponentListLayout.CellHolder>> rows = new ArrayList<>();
        List<ComponentMetaData.RowMetaData> rowsMetaData = metaData.getDynamicRowsMetaData().getRowsMetaData();
        int next = 0;
        for (int row = 0; next < cells.size() && !rowsMetaData.isEmpty(); row++) {
            int rowIndex = row % rowsMetaData.size();
            ComponentMetaData.RowMetaData rowMetaData = rowsMetaData.get(rowIndex);
            CellHolderList<DynamicComponentListLayout.CellHolder> rowCells = new CellHolderList<>(rowIndex, rowMetaData);
            for (int i = 0; i < rowMetaData.getNumOfCells() && next < cells.size(); i++) {
                rowCells.add(cells.get(next++));
            }
            rows.add(rowCells);
        }
        return rows;
    }

    /**
     * The view of one row: its cells side by side (stacked when the list is horizontal), each
     * inflated from the row's cell layout and filled from its holder.
     */
    public static View getAdapterView(int position, View convertView, ViewGroup parent, ComponentMetaData metaData,
                                      CellHolderList<DynamicComponentListLayout.CellHolder> cells, boolean isVertical, int count) {
        Context context = parent.getContext();
        LinearLayout rowView;
        if (convertView instanceof LinearLayout) {
            rowView = (LinearLayout) convertView;
            rowView.removeAllViews();
        } else {
            rowView = new LinearLayout(context);
        }
        rowView.setOrientation(isVertical ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        rowView.setWeightSum(1f);
        rowView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ComponentMetaData.RowMetaData rowMetaData = cells.getRowMetaData();
        int spacing = OSUtil.convertDPToPixels(metaData.getInnerSpacing());
        int cellsInRow = rowMetaData.getNumOfCells();
        for (int i = 0; i < cells.size(); i++) {
            DynamicComponentListLayout.CellHolder cell = cells.get(i);
            int layoutId = rowMetaData.getCellLayout() != null ? OSUtil.getLayoutResourceIdentifier(rowMetaData.getCellLayout().getLayoutName())
                    : metaData.getComponentStyle().getCellLayoutId();
            View cellView = LayoutInflater.from(context).inflate(layoutId, rowView, false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(isVertical ? 0 : ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f / cellsInRow);
            lp.setMargins(i == 0 ? 0 : spacing, 0, 0, position < count - 1 ? spacing : 0);
            cellView.setLayoutParams(lp);
            ComponentsUtil.populateCellData(cell.getImageHolder(), null, cellView, false, cell.getMetaData(), metaData.getTargetScreen());
            View image = cellView.findViewById(ComponentsUtil.getImageViewId(cell.getImageHolder()));
            if (image instanceof ImageView) {
                ComponentsUtil.loadScaledImage(context, (ImageView) image, cell.getImageHolder(), metaData.getCellPlaceholder());
            }
            float ratio = rowMetaData.getCellAspectRatio() > 0 ? rowMetaData.getCellAspectRatio() : metaData.getCellAspectRatio();
            if (ratio > 0) {
                lp.height = (int) (context.getResources().getDisplayMetrics().widthPixels / (float) cellsInRow * ratio);
            }
            rowView.addView(cellView);
        }
        return rowView;
    }
}
