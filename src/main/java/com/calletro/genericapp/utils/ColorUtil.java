package com.calletro.genericapp.utils;

import android.graphics.Color;

import com.calletro.util.StringUtil;

public class ColorUtil {

    /**
     * Parses "#RRGGBB", "#AARRGGBB" or the same without '#'; an empty or bad value gives
     * transparent.
     */
    public static int getColorFromString(String color) {
        if (StringUtil.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
