package com.calletro.feed.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;

/**
 * Sizes and loads the media of feed rows.
 */
public class CombinedFeedUiUtil {

    /**
     * Gives the row's media the width of the list and the height of the media's own aspect; with no
     * size known, a 16:9 box.
     */
    public static void adjustVideoImageSizes(Context context, View row, int type, int width, int height, boolean hasSize, boolean tablet) {
        View container = row.findViewById(OSUtil.getResourceId("media_thumbnail_container"));
        if (container == null) return;
        int rowWidth = row.getWidth() > 0 ? row.getWidth() : OSUtil.getScreenWidth(context) - OSUtil.convertDPToPixels(16);
        if (tablet) rowWidth = Math.min(rowWidth, OSUtil.convertDPToPixels(600));
        container.getLayoutParams().height = hasSize && width > 0 ? rowWidth * height / width : rowWidth * 9 / 16;
        container.requestLayout();
    }

    public static void loadImage(Context context, ImageView imageView, ImageLoader.ImageHolder holder, ImageLoader.APImageListener listener) {
        if (holder.getUrl() != null) new ImageLoader(holder, listener).loadImages();
    }
}
