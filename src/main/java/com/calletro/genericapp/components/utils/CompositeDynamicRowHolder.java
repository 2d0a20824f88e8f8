package com.calletro.genericapp.components.utils;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.views.DynamicComponentListLayout;

/**
 * A row of a dynamic component list inside a composite list. Its view type is the index of its
 * row metadata, offset by the row metadata of the dynamic lists before it.
 */
public class CompositeDynamicRowHolder extends CompositeRowHolder {

    private final DynamicListComponentUtil.CellHolderList<DynamicComponentListLayout.CellHolder> cells;
    private final int row;
    private final int rowsBefore;

    public CompositeDynamicRowHolder(ComponentMetaData metaData,
                                     DynamicListComponentUtil.CellHolderList<DynamicComponentListLayout.CellHolder> cells,
                                     int row, int rowsBefore) {
        super(cells.size(), metaData);
        this.cells = cells;
        this.row = row;
        this.rowsBefore = rowsBefore;
        for (DynamicComponentListLayout.CellHolder cell : cells) {
            addHolder(cell.getImageHolder(), null);
        }
    }

    public int getRowViewType() {
        return rowsBefore + cells.getRowIndex();
    }

    public int getRelativePosition() {
        return row;
    }

    public DynamicListComponentUtil.CellHolderList<DynamicComponentListLayout.CellHolder> getCells() {
        return cells;
    }
}
