/*
 * Gives every cell using this setter the ratio of AspectRatioManager's RATIO_16_9 entry, whatever
 * the tablet portrait flag says, by setting it on a new ComponentMetaData built from the argument
 * and returning that instance.
 */
package com.calletro.genericapp.zapp.components.cell.aspectratio;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.zapp.components.cell.AspectRatioManager;

/**
 * The aspect ratio set for the [Family1List4] cell
 *
 */
public class Family1List4AspectRatioSetter implements AspectRatioSetter {

    @Override
    public ComponentMetaData apply(ComponentMetaData componentMetaData, boolean isTabletPortrait) {
        ComponentMetaData componentMetaDataCopy = new ComponentMetaData(componentMetaData);
        componentMetaDataCopy.setCellAspectRatio(AspectRatioManager.AspectRatio.RATIO_16_9.getRatio());
        return componentMetaDataCopy;
    }
}
