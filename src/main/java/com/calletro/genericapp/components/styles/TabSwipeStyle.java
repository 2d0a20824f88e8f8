package com.calletro.genericapp.components.styles;

import java.util.HashMap;

public class TabSwipeStyle {

    public static HashMap<String, String> layouts = new HashMap<String, String>();

    public static enum LayoutType {
        TAB_SWIPE_01
    }

    static {
        layouts.put(LayoutType.TAB_SWIPE_01.name(), "layout_01_component_tab_swipe_01");
    }
}
