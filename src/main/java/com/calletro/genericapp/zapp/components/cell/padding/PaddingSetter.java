package com.calletro.genericapp.zapp.components.cell.padding;

import com.calletro.genericapp.components.model.ComponentMetaData;

public interface PaddingSetter {
    ComponentMetaData apply(ComponentMetaData componentData, boolean isTabletLayout, boolean layoutWithTopPadding);
}
