/*
 * Returns a new ComponentMetaData built from the argument, with a cell aspect ratio chosen only by
 * the tablet portrait flag: true gives 0.26677853 and false gives 0.902439.
 */
package com.calletro.genericapp.zapp.components.cell.aspectratio;

import com.calletro.genericapp.components.model.ComponentMetaData;

/**
 * The aspect ratio set for [Family4List1] cell
 */
public class Family4List1AspectRatioSetter implements AspectRatioSetter {

    @Override
    public ComponentMetaData apply(ComponentMetaData componentMetaData, boolean isTabletPortrait) {
        ComponentMetaData componentMetaDataCopy = new ComponentMetaData(componentMetaData);
        componentMetaDataCopy.setCellAspectRatio(
                isTabletPortrait ?
                        0.26677853F :
                        0.902439F);
        return componentMetaDataCopy;
    }
}
