/*
 * Applies layout-family-specific padding to a component's metadata, using one setter per family
 * from a map that each instance builds in its constructor. process reads the family name from the
 * metadata and converts it to a LayoutFamily. It then hands the metadata, with the tablet and
 * landscape flags, to the matching setter and returns the same object it received.
 */
package com.calletro.genericapp.zapp.components.cell;

import android.support.v4.util.ArrayMap;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.utils.EnumUtil;
import com.calletro.genericapp.zapp.LayoutFamily;
import com.calletro.genericapp.zapp.components.cell.padding.Family1PaddingSetter;
import com.calletro.genericapp.zapp.components.cell.padding.Family2PaddingSetter;
import com.calletro.genericapp.zapp.components.cell.padding.Family4PaddingSetter;
import com.calletro.genericapp.zapp.components.cell.padding.PaddingSetter;
import com.calletro.util.StringUtil;

import java.util.Map;

public class PaddingManager {

    /**
     * Per-instance table holding setters for FAMILY_1, FAMILY_2 and FAMILY_4 only.
     */
    private Map<LayoutFamily, PaddingSetter> familyPaddingSetterMap = new ArrayMap<>();

    public PaddingManager() {
        familyPaddingSetterMap.put(LayoutFamily.FAMILY_1, new Family1PaddingSetter());
        familyPaddingSetterMap.put(LayoutFamily.FAMILY_2, new Family2PaddingSetter());
        familyPaddingSetterMap.put(LayoutFamily.FAMILY_4, new Family4PaddingSetter());
    }

    public ComponentMetaData process(ComponentMetaData componentMetaData, boolean isTablet, boolean isLandscape) {
        // Null metadata skips padding and comes back as null; the family check only runs once the
        // metadata is known to be non-null.
        if (componentMetaData != null && StringUtil.isNotEmpty(componentMetaData.getLayoutFamily())) {
            final LayoutFamily layoutFamily = EnumUtil.getEnumByName(LayoutFamily.class, componentMetaData.getLayoutFamily());
            // The setter's return value is ignored, so it must change the metadata in place. A
            // family with no entry here is returned untouched.
            final PaddingSetter paddingSetter = familyPaddingSetterMap.get(layoutFamily);
            if (paddingSetter != null) {
                // The tablet and landscape flags are not read here; they only reach the setter.
                paddingSetter.apply(componentMetaData, isTablet, isLandscape);
            }
        }
        return componentMetaData;
    }
}
