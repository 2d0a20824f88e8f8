package com.calletro.genericapp.components.styles;

import java.util.HashMap;

public class DoubleColumnStyle {

    public static HashMap<String, String> layouts = new HashMap<String, String>();

    public static enum LayoutType {
        DOUBLE_COLUMN_01
    }

    static {
        layouts.put(LayoutType.DOUBLE_COLUMN_01.name(), "component_composite_list_default");
    }
}
