package com.calletro.start;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadows keep text tabs out of the tab widget; with these (set in
 * robolectric.properties) the real TabHost runs, as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
