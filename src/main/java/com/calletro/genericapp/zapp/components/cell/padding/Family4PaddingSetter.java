/*
 * Applies per-layout spacing overrides to each child of a family-4 component. The constructor
 * builds two tables keyed by cell layout name, one for tablets and one for phones, each holding
 * named override values. apply picks a table through getParams and, for each child whose cell
 * layout appears in it, copies outer spacing into side padding, then sets inner spacing, column
 * count and a component layout name. Children with unlisted layouts get only zero side padding.
 */
package com.calletro.genericapp.zapp.components.cell.padding;

import com.calletro.genericapp.components.model.ComponentMetaData;

import java.util.HashMap;
import java.util.Map;

public class Family4PaddingSetter implements PaddingSetter {

    /**
     * Describes the style params that we want to override and their values.
     * The key is the layout name, the value is a map that describes our overrides.
     */
    Map<String, Map<String, Object>> overrideParams = new HashMap<>();

    /**
     * Tablet counterpart of overrideParams, chosen when isTabletLayout is true; it has the same
     * six keys but wider outer spacing, plus column counts for GRID_1 and LIST_3.
     */
    Map<String, Map<String, Object>> overrideTabletParams = new HashMap<>();

    public Family4PaddingSetter() {
        Map<String, Object> overridesmap;

        // A fresh map is made for every layout, so no two keys share one override map.
        overridesmap = new HashMap<>();
        overridesmap.put("InnerSpacing", 24);
        overridesmap.put("OuterSpacing", 32);
        overridesmap.put("NumOfColumns", 4);
        overrideTabletParams.put("GRID_1", overridesmap);

        overridesmap = new HashMap<>();
        overridesmap.put("OuterSpacing", 32);
        overrideTabletParams.put("LIST_1", overridesmap);

        overridesmap = new HashMap<>();
        overridesmap.put("OuterSpacing", 32);
        // ComponentLayout values match LayoutType names and keys of ZappCellStyle.layouts.
        overridesmap.put("ComponentLayout", "HERO_6");
        overrideTabletParams.put("HERO_CELL_1", overridesmap);

        overridesmap = new HashMap<>();
        overridesmap.put("OuterSpacing", 32);
        overridesmap.put("ComponentLayout", "HERO_7");
        overrideTabletParams.put("HERO_CELL_2", overridesmap);

        overridesmap = new HashMap<>();
        overridesmap.put("OuterSpacing", 32);
        overrideTabletParams.put("LIST_2", overridesmap);

        overridesmap = new HashMap<>();
        overridesmap.put("OuterSpacing", 163);
        overridesmap.put("NumOfColumns", 1);
        overrideTabletParams.put("LIST_3", overridesmap);

        overridesmap = new HashMap<>();
        overridesmap.put("InnerSpacing", 12);
        overridesmap.put("OuterSpacing", 16);
        overrideParams.put("GRID_1", overridesmap);

        overridesmap = new HashMap<>();
        overridesmap.put("OuterSpacing", 16);
        overrideParams.put("LIST_1", overridesmap);

        overridesmap = new HashMap<>();
        overridesmap.put("OuterSpacing", 16);
        overrideParams.put("LIST_2", overridesmap);

        overridesmap = new HashMap<>();
        overridesmap.put("OuterSpacing", 16);
        overrideParams.put("LIST_3", overridesmap);

        overridesmap = new HashMap<>();
        overridesmap.put("ComponentLayout", "HERO_6");
        overrideParams.put("HERO_CELL_1", overridesmap);

        overridesmap = new HashMap<>();
        overridesmap.put("ComponentLayout", "HERO_7");
        overrideParams.put("HERO_CELL_2", overridesmap);

    }

    @Override
    public ComponentMetaData apply(ComponentMetaData componentData, boolean isTabletLayout, boolean layoutWithTopPadding) {
        // The parent's divider is zeroed even when it has no children; the padding flags below are
        // set only inside the loop.
        componentData.getComponentStyle().setDividerHeight(0);

        for (ComponentMetaData dataComponent : componentData.getComponents()) {
            String componentKey = dataComponent.getCellLayout();

            // componentKey must not be null, since intern() is called on it. Example: a tablet
            // LIST_3 child gets side padding 163, inner spacing 12 by default and one column, with
            // its component layout left as it was.
            if (getParams(isTabletLayout).containsKey(componentKey.intern())) {
                // Apply the defined overrides for the layout
                if (getParams(isTabletLayout).get(componentKey).containsKey("OuterSpacing")) {
                    // The (int) cast unboxes the stored Integer; a value of any other type would
                    // throw ClassCastException.
                    dataComponent.setmSidePadding((int) getParams(isTabletLayout).get(componentKey.intern()).get("OuterSpacing"));
                } else {
                    dataComponent.setmSidePadding(0);
                }

                if (getParams(isTabletLayout).get(componentKey).containsKey("InnerSpacing")) {
                    dataComponent.setmInnerSpacing((int) getParams(isTabletLayout).get(componentKey.intern()).get("InnerSpacing"));
                } else {
                    // Inner spacing defaults to 12 for listed layouts that omit it; for example, a
                    // phone LIST_1 child gets side 16 and inner 12.
                    dataComponent.setmInnerSpacing(12);
                }

                if (getParams(isTabletLayout).get(componentKey).containsKey("NumOfColumns")) {
                    dataComponent.getComponentStyle().setNumOfColumns((int) getParams(isTabletLayout).get(componentKey.intern()).get("NumOfColumns"));
                }

                if (getParams(isTabletLayout).get(componentKey).containsKey("ComponentLayout")) {
                    dataComponent.getComponentStyle().setComponentLayout((String) getParams(isTabletLayout).get(componentKey.intern()).get("ComponentLayout"));
                }

            } else {
                // Unlisted layouts keep their inner spacing, column count and component layout
                // untouched.
                dataComponent.setmSidePadding(0);
            }
            componentData.getComponentStyle().setTopPadding(false);
            componentData.getComponentStyle().setBottomPadding(false);
        }
        return componentData;
    }

    public Map<String, Map<String, Object>> getParams(boolean isTabletLayout) {
        return isTabletLayout ? overrideTabletParams : overrideParams;
    }
}
