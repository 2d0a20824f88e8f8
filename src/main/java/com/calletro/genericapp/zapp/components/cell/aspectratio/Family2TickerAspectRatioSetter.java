package com.calletro.genericapp.zapp.components.cell.aspectratio;

import com.calletro.genericapp.components.model.ComponentMetaData;

public class Family2TickerAspectRatioSetter implements AspectRatioSetter {

    @Override
    public ComponentMetaData apply(ComponentMetaData componentMetaData, boolean isTabletPortrait) {
        ComponentMetaData componentMetaDataCopy = new ComponentMetaData(componentMetaData);
        componentMetaDataCopy.setCellAspectRatio(isTabletPortrait ? 0.04F : 0.1F);
        return componentMetaDataCopy;
    }
}
