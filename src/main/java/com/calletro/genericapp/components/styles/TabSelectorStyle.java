package com.calletro.genericapp.components.styles;

import java.util.HashMap;

public class TabSelectorStyle {

    public static HashMap<String, String> layouts = new HashMap<String, String>();

    public static enum LayoutType {
        TAB_SELECTOR_01
    }

    static {
        layouts.put(LayoutType.TAB_SELECTOR_01.name(), "component_tab_selector_01");
    }
}
