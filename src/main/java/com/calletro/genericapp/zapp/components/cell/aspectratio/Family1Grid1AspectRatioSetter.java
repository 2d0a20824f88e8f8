package com.calletro.genericapp.zapp.components.cell.aspectratio;

import com.calletro.genericapp.components.model.ComponentMetaData;

public class Family1Grid1AspectRatioSetter implements AspectRatioSetter {

    @Override
    public ComponentMetaData apply(ComponentMetaData componentMetaData, boolean isTabletPortrait) {
        ComponentMetaData componentMetaDataCopy = new ComponentMetaData(componentMetaData);
        componentMetaDataCopy.setCellAspectRatio(isTabletPortrait ? 0.5625F : 0.5625F);
        return componentMetaDataCopy;
    }
}
