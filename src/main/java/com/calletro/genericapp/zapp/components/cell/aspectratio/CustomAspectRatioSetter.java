package com.calletro.genericapp.zapp.components.cell.aspectratio;

import com.calletro.genericapp.components.model.ComponentMetaData;

public class CustomAspectRatioSetter implements AspectRatioSetter {
    protected final float tabletPortraitRatio;
    protected final float ratio;

    public CustomAspectRatioSetter(float tabletPortraitRatio, float ratio) {
        this.tabletPortraitRatio = tabletPortraitRatio;
        this.ratio = ratio;
    }

    @Override
    public ComponentMetaData apply(ComponentMetaData componentMetaData, boolean isTabletPortrait) {
        ComponentMetaData componentMetaDataCopy = new ComponentMetaData(componentMetaData);
        componentMetaDataCopy.setCellAspectRatio(isTabletPortrait ? tabletPortraitRatio : ratio);
        return componentMetaDataCopy;
    }
}
