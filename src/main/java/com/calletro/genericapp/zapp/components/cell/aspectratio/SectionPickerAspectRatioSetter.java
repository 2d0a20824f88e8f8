package com.calletro.genericapp.zapp.components.cell.aspectratio;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.zapp.LayoutFamily;
import com.calletro.genericapp.zapp.components.cell.AspectRatioManager;

/**
 * Sizes the picker's tabs, and its inner components by their own family's setters.
 */
public class SectionPickerAspectRatioSetter extends CustomAspectRatioSetter {
    private final LayoutFamily layoutFamily;

    public SectionPickerAspectRatioSetter(float tabletPortraitRatio, float ratio, LayoutFamily layoutFamily) {
        super(tabletPortraitRatio, ratio);
        this.layoutFamily = layoutFamily;
    }

    @Override
    public ComponentMetaData apply(ComponentMetaData componentMetaData, boolean isTabletPortrait) {
        ComponentMetaData result = super.apply(componentMetaData, isTabletPortrait);
        if (result.getComponents() != null) {
            for (int i = 0; i < result.getComponents().size(); i++) {
                ComponentMetaData inner = result.getComponents().get(i);
                AspectRatioSetter setter = inner.getComponentStyle() == null || inner.getComponentStyle().getCellLayout() == null ? null
                        : AspectRatioManager.getFamilyAspectRatioMap()
                        .get(layoutFamily).get(inner.getComponentStyle().getCellLayout());
                if (setter != null) {
                    result.getComponents().set(i, setter.apply(inner, isTabletPortrait));
                }
            }
        }
        return result;
    }
}
