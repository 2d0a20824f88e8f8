/*
 * Resets a component to no spacing: all three paddings on the metadata become 0, and its style
 * gets an 8 divider with both padding flags off. Both boolean arguments are ignored, and the
 * passed object is mutated and returned.
 */
package com.calletro.genericapp.zapp.components.cell.padding;

import com.calletro.genericapp.components.model.ComponentMetaData;

public class DefaultPaddingSetter implements PaddingSetter {

    @Override
    public ComponentMetaData apply(ComponentMetaData compmentData, boolean isTabletLayout, boolean layoutWithTopPadding) {
        compmentData.setmSidePadding(0);
        compmentData.setTopPadding(0);
        compmentData.setTopBottomPadding(0);
        compmentData.getComponentStyle().setDividerHeight(8);
        compmentData.getComponentStyle().setTopPadding(false);
        compmentData.getComponentStyle().setBottomPadding(false);
        return compmentData;
    }

}
