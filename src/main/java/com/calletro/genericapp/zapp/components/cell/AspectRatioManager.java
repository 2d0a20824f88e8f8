/*
 * Picks an aspect-ratio setter for a component from a static two-level table and returns whatever
 * metadata that setter produces. The outer map is keyed by layout family and holds entries for
 * FAMILY_1, FAMILY_2 and FAMILY_4. Each inner map uses both cell layout constants and component
 * type constants as keys, which works because both are enums. process first looks up the component
 * type and tries the cell layout only if that finds nothing. The chosen setter's output goes into
 * an instance field that process returns at the end. The table is filled once in the static
 * initializer and is shared by every instance.
 */
package com.calletro.genericapp.zapp.components.cell;

import android.support.v4.util.ArrayMap;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.styles.ComponentStyle;
import com.calletro.genericapp.zapp.LayoutFamily;
import com.calletro.genericapp.zapp.components.cell.aspectratio.AspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.CustomAspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.EmptyAspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family1Grid1AspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family1Grid2AspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family1Grid3AspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family1Grid4AspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family1Hero1AspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family1Hero2AspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family1Hero3AspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family1Hero5AspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family1Hero6AspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family1List1AspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family1List2AspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family1List3AspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family1List4AspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family1List6AspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family1List7AspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family1List8AspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family1SectionPickerAspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family1TickerAspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family2List1AspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family2List2AspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family2SectionPickerAspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family2TickerAspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family4Grid1AspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family4Hero1AspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family4Hero2AspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family4List1AspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family4List1SmallAspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.Family4List2AspectRatioSetter;
import com.calletro.genericapp.zapp.components.cell.aspectratio.SectionPickerAspectRatioSetter;
import com.calletro.genericapp.zapp.model.ZappScreen;

import java.util.Map;

public class AspectRatioManager {

    /**
     * Holds the result of the current process call. The helpers write to this field instead of
     * returning metadata, so its value only means something between the reset in process and
     * process's return.
     */
    private ComponentMetaData resultMetaData;

    /**
     * Outer key is the layout family; inner key is either a ComponentStyle.CellLayout or a
     * ZappScreen.ZappComponentType constant, so one inner map serves both lookups in process.
     */
    private static Map<LayoutFamily, Map<Enum<?>, AspectRatioSetter>> familyAspectRatioMap = new ArrayMap<>();

    static {

        // Family 1 table: cell layouts first, then the component types, which process consults
        // before any cell layout.
        Map<Enum<?>, AspectRatioSetter> familyMap1 = new ArrayMap<>();

        familyMap1.put(ComponentStyle.CellLayout.GRID_1, new Family1Grid1AspectRatioSetter());
        familyMap1.put(ComponentStyle.CellLayout.GRID_2, new Family1Grid2AspectRatioSetter());
        familyMap1.put(ComponentStyle.CellLayout.GRID_3, new Family1Grid3AspectRatioSetter());
        familyMap1.put(ComponentStyle.CellLayout.GRID_4, new Family1Grid4AspectRatioSetter());

        familyMap1.put(ComponentStyle.CellLayout.HERO_CELL_1, new Family1Hero1AspectRatioSetter());
        familyMap1.put(ComponentStyle.CellLayout.HERO_CELL_2, new Family1Hero2AspectRatioSetter());
        familyMap1.put(ComponentStyle.CellLayout.HERO_CELL_3, new Family1Hero3AspectRatioSetter());
        // HERO_CELL_4 shares the hero 1 setter class rather than having its own, so both layouts
        // get the same ratio logic.
        familyMap1.put(ComponentStyle.CellLayout.HERO_CELL_4, new Family1Hero1AspectRatioSetter());
        familyMap1.put(ComponentStyle.CellLayout.HERO_CELL_5, new Family1Hero5AspectRatioSetter());
        familyMap1.put(ComponentStyle.CellLayout.HERO_CELL_6, new Family1Hero6AspectRatioSetter());

        familyMap1.put(ComponentStyle.CellLayout.LIST_1, new Family1List1AspectRatioSetter());
        familyMap1.put(ComponentStyle.CellLayout.LIST_2, new Family1List2AspectRatioSetter());
        familyMap1.put(ComponentStyle.CellLayout.LIST_3, new Family1List3AspectRatioSetter());
        familyMap1.put(ComponentStyle.CellLayout.LIST_4, new Family1List4AspectRatioSetter());
        // LIST_5 likewise reuses the list 3 setter class.
        familyMap1.put(ComponentStyle.CellLayout.LIST_5, new Family1List3AspectRatioSetter());
        familyMap1.put(ComponentStyle.CellLayout.LIST_6, new Family1List6AspectRatioSetter());
        familyMap1.put(ComponentStyle.CellLayout.LIST_7, new Family1List7AspectRatioSetter());
        familyMap1.put(ComponentStyle.CellLayout.LIST_8, new Family1List8AspectRatioSetter());


        // Because component types are checked first, a family 1 ticker or section picker gets
        // these setters whatever its cell layout. Web view, tab bar and screen picker map to
        // EmptyAspectRatioSetter, which is still a non-null match and so prevents the cell layout
        // lookup from running.
        familyMap1.put(ZappScreen.ZappComponentType.HTML_TICKER, new Family1TickerAspectRatioSetter());
        familyMap1.put(ZappScreen.ZappComponentType.SECTION_PICKER, new Family1SectionPickerAspectRatioSetter());
        familyMap1.put(ZappScreen.ZappComponentType.WEB_VIEW, new EmptyAspectRatioSetter());
        familyMap1.put(ZappScreen.ZappComponentType.TAB_BAR, new EmptyAspectRatioSetter());
        familyMap1.put(ZappScreen.ZappComponentType.SCREEN_PICKER, new EmptyAspectRatioSetter());

        // Family 2 registers only its two LAYOUT_02 list layouts. Unless the component type
        // matches, any other cell layout finds no setter, and process returns the metadata it was
        // given.
        Map<Enum<?>, AspectRatioSetter> familyMap2 = new ArrayMap<>();

        familyMap2.put(ComponentStyle.CellLayout.LAYOUT_02_LIST_01, new Family2List1AspectRatioSetter());
        familyMap2.put(ComponentStyle.CellLayout.LAYOUT_02_LIST_02, new Family2List2AspectRatioSetter());

        familyMap2.put(ZappScreen.ZappComponentType.HTML_TICKER, new Family2TickerAspectRatioSetter());
        familyMap2.put(ZappScreen.ZappComponentType.SECTION_PICKER, new Family2SectionPickerAspectRatioSetter());
        familyMap2.put(ZappScreen.ZappComponentType.WEB_VIEW, new EmptyAspectRatioSetter());
        familyMap2.put(ZappScreen.ZappComponentType.TAB_BAR, new EmptyAspectRatioSetter());
        familyMap2.put(ZappScreen.ZappComponentType.SCREEN_PICKER, new EmptyAspectRatioSetter());


        // Family 4 table, keyed by the LAYOUT_04 cell layouts plus the same five component types
        // as the other families.
        Map<Enum<?>, AspectRatioSetter> familyMap4 = new ArrayMap<>();

        familyMap4.put(ComponentStyle.CellLayout.LAYOUT_04_GRID_1, new Family4Grid1AspectRatioSetter());
        familyMap4.put(ComponentStyle.CellLayout.LAYOUT_04_HERO_CELL_1, new Family4Hero1AspectRatioSetter());
        familyMap4.put(ComponentStyle.CellLayout.LAYOUT_04_HERO_CELL_2, new Family4Hero2AspectRatioSetter());
        familyMap4.put(ComponentStyle.CellLayout.LAYOUT_04_LIST_01, new Family4List1AspectRatioSetter());
        // LAYOUT_04_LIST_02 uses the small variant of the list 1 setter, and LAYOUT_04_LIST_03
        // uses the list 2 setter, so the setter names do not line up with the layout numbers here.
        familyMap4.put(ComponentStyle.CellLayout.LAYOUT_04_LIST_02, new Family4List1SmallAspectRatioSetter());
        familyMap4.put(ComponentStyle.CellLayout.LAYOUT_04_LIST_03, new Family4List2AspectRatioSetter());

        // Unlike families 1 and 2, family 4's ticker and section picker use configurable setters
        // built from the same two float arguments. The section picker setter is also passed its
        // family.
        familyMap4.put(ZappScreen.ZappComponentType.HTML_TICKER, new CustomAspectRatioSetter(0.04F, 0.12F));
        familyMap4.put(ZappScreen.ZappComponentType.SECTION_PICKER, new SectionPickerAspectRatioSetter(0.04F, 0.12F, LayoutFamily.FAMILY_4));
        familyMap4.put(ZappScreen.ZappComponentType.WEB_VIEW, new EmptyAspectRatioSetter());
        familyMap4.put(ZappScreen.ZappComponentType.TAB_BAR, new EmptyAspectRatioSetter());
        familyMap4.put(ZappScreen.ZappComponentType.SCREEN_PICKER, new EmptyAspectRatioSetter());

        // Only these three families are registered; any other LayoutFamily value has no inner map,
        // which getAspectRatioSetter relies on not happening.
        familyAspectRatioMap.put(LayoutFamily.FAMILY_1, familyMap1);
        familyAspectRatioMap.put(LayoutFamily.FAMILY_2, familyMap2);
        familyAspectRatioMap.put(LayoutFamily.FAMILY_4, familyMap4);
    }

    /**
     * Returns the static table itself, not a copy, so changes made through it affect every
     * AspectRatioManager and every later lookup.
     */
    public static Map<LayoutFamily, Map<Enum<?>, AspectRatioSetter>> getFamilyAspectRatioMap() {
        return familyAspectRatioMap;
    }

    /**
     * Returns the matching setter's result, or the given metadata if neither lookup matches.
     */
    public ComponentMetaData process(ComponentMetaData componentMetaData,
                                     LayoutFamily layoutFamily,
                                     ZappScreen.ZappComponentType componentType,
                                     ComponentStyle.CellLayout cellLayout,
                                     boolean isPlayer) {
        // Reset first so that a result from a previous call on this instance never leaks into a
        // call where no setter matches.
        resultMetaData = componentMetaData;
        // A component-level setter takes precedence over the cell layout one
        if (!handleComponentAspectRatio(componentMetaData,
                layoutFamily,
                componentType,
                isPlayer)) {
            // Example: FAMILY_2 with a component type absent from its map and LAYOUT_02_LIST_01
            // reaches here and uses Family2List1AspectRatioSetter. With GRID_1 instead, neither
            // lookup matches and the input metadata comes back unchanged.
            handleCellAspectRatio(componentMetaData,
                    layoutFamily,
                    cellLayout,
                    isPlayer);
        }

        return resultMetaData;
    }

    /**
     * Reports whether a setter exists for the component type, not whether anything changed. An
     * EmptyAspectRatioSetter still yields true and so suppresses the cell layout step.
     */
    private boolean handleComponentAspectRatio(ComponentMetaData componentMetaData,
                                               LayoutFamily layoutFamily,
                                               ZappScreen.ZappComponentType componentType,
                                               boolean isPlayer) {
        boolean result = false;

        final AspectRatioSetter aspectRatioSetter = getAspectRatioSetter(layoutFamily,
                                                                componentType);
        if (aspectRatioSetter != null) {
            result = true;
            resultMetaData = aspectRatioSetter.apply(componentMetaData,
                                                     isPlayer);
        }

        return result;
    }

    /**
     * Runs only when the component type had no setter. If the cell layout has none either,
     * resultMetaData keeps the input value set by process.
     */
    private void handleCellAspectRatio(ComponentMetaData componentMetaData,
                                       LayoutFamily layoutFamily,
                                       ComponentStyle.CellLayout cellLayout,
                                       boolean isPlayer) {
        final AspectRatioSetter aspectRatioSetter = getAspectRatioSetter(layoutFamily, cellLayout);

        if (aspectRatioSetter != null) {
            resultMetaData = aspectRatioSetter.apply(componentMetaData, isPlayer);
        }
    }

    /**
     * Used by both lookups. The outer get must find the family: a null or unregistered family
     * makes it return null, and the chained get then throws NullPointerException. A key missing
     * from the inner map just yields null, which callers treat as no match.
     */
    private AspectRatioSetter getAspectRatioSetter(LayoutFamily layoutFamily, Enum<?> type) {
        return familyAspectRatioMap.get(layoutFamily).get(type);
    }

    /**
     * Each constant stores one float, fixed at declaration and exposed through getRatio.
     */
    public enum AspectRatio {
        RATIO_16_9(0.27F);

        private final float ratio;

        AspectRatio(float ratio) {
            this.ratio = ratio;
        }

        public float getRatio() {
            return ratio;
        }
    }
}
