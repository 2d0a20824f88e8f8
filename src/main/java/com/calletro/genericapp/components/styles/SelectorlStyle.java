package com.calletro.genericapp.components.styles;

import java.util.HashMap;

public class SelectorlStyle {

    public static HashMap<String, String> layouts = new HashMap<String, String>();

    public static enum LayoutType {
        SELECTOR_01
    }

    static {
        layouts.put(LayoutType.SELECTOR_01.name(), "component_composite_list_default");
    }
}
