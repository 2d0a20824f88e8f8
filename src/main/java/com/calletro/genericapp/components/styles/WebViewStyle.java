package com.calletro.genericapp.components.styles;

import java.util.HashMap;

public class WebViewStyle {

    public static HashMap<String, String> layouts = new HashMap<String, String>();

    public static enum LayoutType {
        WEB_VIEW_01
    }

    static {
        layouts.put(LayoutType.WEB_VIEW_01.name(), "component_webview_01");
    }
}
