package com.calletro.genericapp.zapp.components.cell.aspectratio;

import com.calletro.genericapp.components.model.ComponentMetaData;

/**
 * Leaves the ratio as it is: the component sizes itself.
 */
public class EmptyAspectRatioSetter implements AspectRatioSetter {

    @Override
    public ComponentMetaData apply(ComponentMetaData componentMetaData, boolean isTabletPortrait) {
        return new ComponentMetaData(componentMetaData);
    }
}
