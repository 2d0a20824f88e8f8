/*
 * Spaces a family-1 component by one of two schemes chosen by layoutWithTopPadding; isTabletLayout
 * is ignored, and the passed object is mutated and returned.
 */
package com.calletro.genericapp.zapp.components.cell.padding;

import com.calletro.genericapp.components.model.ComponentMetaData;

public class Family1PaddingSetter implements PaddingSetter {

    @Override
    public ComponentMetaData apply(ComponentMetaData componentData, boolean isTabletLayout, boolean layoutWithTopPadding) {

        // When true, only the side padding changes, to 12, and every other field keeps whatever it
        // held.
        if (layoutWithTopPadding) {
            componentData.setmSidePadding(12);
        } else {
            componentData.setmSidePadding(0);
            componentData.setTopBottomPadding(12);
            componentData.getComponentStyle().setDividerHeight(12);
            componentData.getComponentStyle().setBottomPadding(true);
        }
        return componentData;
    }

}
