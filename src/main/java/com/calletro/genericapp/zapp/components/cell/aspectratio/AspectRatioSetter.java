package com.calletro.genericapp.zapp.components.cell.aspectratio;

import com.calletro.genericapp.components.model.ComponentMetaData;

public interface AspectRatioSetter {
    ComponentMetaData apply(ComponentMetaData componentMetaData, boolean isTabletPortrait);
}
