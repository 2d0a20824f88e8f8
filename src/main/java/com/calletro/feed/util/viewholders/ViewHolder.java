package com.calletro.feed.util.viewholders;

import android.view.View;
import android.widget.ImageView;

import com.calletro.util.OSUtil;

/**
 * Views of a combined feed row, found once by their resource names.
 */
public class ViewHolder {

    public ImageView mediaThumbnail;
    public View mediaThumbnailContainer;

    public ViewHolder(View view) {
        mediaThumbnail = (ImageView) find(view, "media_thumbnail");
        mediaThumbnailContainer = find(view, "media_thumbnail_container");
    }

    protected static View find(View view, String id) {
        return view.findViewById(OSUtil.getResourceId(id));
    }
}
