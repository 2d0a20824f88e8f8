package com.calletro.feed.util;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.calletro.util.AppData;

/**
 * The feed's colours: app property "combined_feed_<area>" (optionally per timeline as
 * "combined_feed_<timeline>_<area>"), else the default of the area.
 */
public class CombinedFeedCustomizationUtil {

    public enum CustomizationArea {
        main_color("#FFFFFF"), secondary_color("#F2F2F2"), text_color("#222222"),
        secondary_text_color("#555555"), background_color("#E6E6E6");

        final String defaultColor;

        CustomizationArea(String defaultColor) {
            this.defaultColor = defaultColor;
        }
    }

    public static int getAreaColor(Context context, CustomizationArea area, String timelineId) {
        String color = AppData.getProperty("combined_feed_" + timelineId + "_" + area.name(),
                AppData.getProperty("combined_feed_" + area.name(), area.defaultColor));
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.parseColor(area.defaultColor);
        }
    }

    public static void setBgColor(Context context, ViewGroup viewGroup, String timelineId) {
        viewGroup.setBackgroundColor(getAreaColor(context, CustomizationArea.background_color, timelineId));
    }
}
