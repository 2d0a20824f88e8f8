/*
 * Sets only the style's divider to 8 and turns both style padding flags off; the side, top and
 * top-bottom paddings on the metadata keep their prior values, and both boolean arguments are
 * ignored.
 */
package com.calletro.genericapp.zapp.components.cell.padding;

import com.calletro.genericapp.components.model.ComponentMetaData;

public class Family2PaddingSetter implements PaddingSetter {

    @Override
    public ComponentMetaData apply(ComponentMetaData compmentData, boolean isTabletLayout, boolean layoutWithTopPadding){
        compmentData.getComponentStyle().setDividerHeight(8);
        compmentData.getComponentStyle().setTopPadding(false);
        compmentData.getComponentStyle().setBottomPadding(false);
        return compmentData;
    }

}
