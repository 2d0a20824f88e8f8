package com.calletro.genericapp.components.styles;

import java.util.HashMap;

public class ListStyle {

    public static HashMap<String, String> layouts = new HashMap<String, String>();

    public static enum LayoutType {
        LIST_01,
        HORIZONTAL_LIST_01
    }

    static {
        layouts.put(LayoutType.LIST_01.name(), "component_horizontal_list_default");
        layouts.put(LayoutType.HORIZONTAL_LIST_01.name(), "component_horizontal_list_default");
    }
}
