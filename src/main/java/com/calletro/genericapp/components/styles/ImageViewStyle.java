package com.calletro.genericapp.components.styles;

import java.util.HashMap;

public class ImageViewStyle {

    public static HashMap<String, String> layouts = new HashMap<String, String>();

    public static enum LayoutType {
        IMAGE_VIEW_01
    }

    static {
        layouts.put(LayoutType.IMAGE_VIEW_01.name(), "component_image_view_01");
    }
}
