package com.calletro.crossmates.utils;

import android.content.Context;
import android.view.View;

import com.calletro.util.OSUtil;

/**
 * Sizes an inbox row's image: landscape images 16:9, portrait ones 3:4, at 2/3 of the screen width.
 */
public class CrossmatesUiUtil {

    public static void adjustInboxImageViewSizes(Context context, View row, boolean landscape) {
        View image = row.findViewById(OSUtil.getResourceId("feedImage"));
        if (image == null || image.getLayoutParams() == null) return;
        int width = OSUtil.getScreenWidth(context) * 2 / 3;
        image.getLayoutParams().width = width;
        image.getLayoutParams().height = landscape ? width * 9 / 16 : width * 4 / 3;
        image.requestLayout();
    }
}
