package com.calletro.genericapp.components.styles;

import java.util.HashMap;

public class CompositeComponentStyle {

    public static HashMap<String, String> layouts = new HashMap<String, String>();

    public static enum LayoutType {
        COMPOSITE_LIST_01,
        HORIZONTAL_LIST_01
    }

    static {
        layouts.put(LayoutType.COMPOSITE_LIST_01.name(), "component_composite_list_default");
        layouts.put(LayoutType.HORIZONTAL_LIST_01.name(), "component_horizontal_list_default");
    }
}
