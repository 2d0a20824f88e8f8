/*
 * Holds a static lookup from LayoutType constant names to layout name strings, filled once when
 * the class loads; keys come from name(), so renaming a constant renames its key.
 */
package com.calletro.genericapp.zapp.model;

import java.util.HashMap;

public class ZappCellStyle {

    public enum LayoutType {
        COMPOSITE_LIST_01, HORIZONTAL_LIST_01, HERO_1, HERO_2, HERO_3, HERO_4, HERO_5,WEB_VIEW_01,TAB_SWIPE_03, HERO_6, HERO_7
    }

    /**
     * Public and mutable, so a put anywhere changes it for the whole process; two pairs of types
     * share a value, HERO_1 with HERO_4 and HERO_2 with HERO_3.
     */
    public static HashMap<String, String> layouts = new HashMap<>();

    static {
        layouts.put(LayoutType.COMPOSITE_LIST_01.name(), "component_composite_list_default");
        layouts.put(LayoutType.HORIZONTAL_LIST_01.name(), "component_horizontal_list_default");
        layouts.put(LayoutType.HERO_1.name(), "layout_01_component_carousel_01");
        layouts.put(LayoutType.HERO_2.name(), "layout_01_component_carousel_02");
        layouts.put(LayoutType.HERO_3.name(), "layout_01_component_carousel_02");
        layouts.put(LayoutType.HERO_4.name(), "layout_01_component_carousel_01");
        layouts.put(LayoutType.HERO_5.name(), "layout_01_component_carousel_05");
        layouts.put(LayoutType.WEB_VIEW_01.name(), "component_webview_01");
        layouts.put(LayoutType.TAB_SWIPE_03.name(), "layout_01_component_tab_swipe_01");
        layouts.put(LayoutType.HERO_6.name(), "layout_04_component_carousel_01");
        layouts.put(LayoutType.HERO_7.name(), "layout_04_component_carousel_02");
    }
}
