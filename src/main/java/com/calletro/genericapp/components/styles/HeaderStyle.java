package com.calletro.genericapp.components.styles;

import java.util.HashMap;

public class HeaderStyle {

    /**
     * All layouts of the components.
     * For adding new layouts - add a new value to <code>LayoutType</code> enum and add the layout to the map accordingly
     */
    public static HashMap<String, String> layouts = new HashMap<String, String>();

    /**
     * A new constant needs a matching put in the static block. Without it, layouts has no entry
     * for that constant's name.
     */
    public static enum LayoutType {
        HEADER_01,
        HEADER_02,
        HEADER_03,
        LAYOUT_01_HEADER_01,
        LAYOUT_01_HEADER_02,
        LAYOUT_01_HEADER_03,
        LAYOUT_02_HEADER_01,
        LAYOUT_04_HEADER_01
    }

    static {
        // Keys are the constant names, such as "HEADER_01", and values are layout names. The map
        // is filled once, when the class is initialized.
        layouts.put(LayoutType.HEADER_01.name(), "component_header_01");
        layouts.put(LayoutType.HEADER_02.name(), "component_header_02");
        layouts.put(LayoutType.HEADER_03.name(), "component_header_03");
        layouts.put(LayoutType.LAYOUT_01_HEADER_01.name(), "layout_01_component_header_01");
        layouts.put(LayoutType.LAYOUT_01_HEADER_02.name(), "layout_01_component_header_02");
        layouts.put(LayoutType.LAYOUT_01_HEADER_03.name(), "layout_01_component_header_03");
        layouts.put(LayoutType.LAYOUT_02_HEADER_01.name(), "layout_02_component_header_01");
        layouts.put(LayoutType.LAYOUT_04_HEADER_01.name(), "layout_04_component_header_01");
    }
}
