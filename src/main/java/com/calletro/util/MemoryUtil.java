package com.calletro.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.List;

/**
 * Lets go of the images that views hold, so their bitmaps can be collected.
 */
public class MemoryUtil {

    public static void releaseImageViewList(List<ImageView> images) {
        if (images == null) {
            return;
        }
        for (ImageView image : images) {
            Drawable drawable = image.getDrawable();
            image.setImageDrawable(null);
            if (drawable != null) {
                drawable.setCallback(null);
            }
        }
        images.clear();
    }
}
