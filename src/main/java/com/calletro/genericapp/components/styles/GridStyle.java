package com.calletro.genericapp.components.styles;

import java.util.HashMap;

public class GridStyle {

    public static HashMap<String, String> layouts = new HashMap<String, String>();

    public static enum LayoutType {
        GRID_01
    }

    static {
        layouts.put(LayoutType.GRID_01.name(), "component_horizontal_list_default");
    }
}
