package com.calletro.genericapp.components.styles;

import java.util.HashMap;

public class CarouselStyle {

    public static HashMap<String, String> layouts = new HashMap<String, String>();

    public static enum LayoutType {
        CAROUSEL_01,
        CAROUSEL_02,
        CAROUSEL_05
    }

    static {
        layouts.put(LayoutType.CAROUSEL_01.name(), "layout_01_component_carousel_01");
        layouts.put(LayoutType.CAROUSEL_02.name(), "layout_01_component_carousel_02");
        layouts.put(LayoutType.CAROUSEL_05.name(), "layout_01_component_carousel_05");
    }
}
