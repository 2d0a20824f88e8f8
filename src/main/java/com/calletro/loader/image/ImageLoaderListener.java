package com.calletro.loader.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader.ImageHolder;

/**
 * Shows a loaded image in an ImageView, unless the view has since been given another image id
 * (a recycled row). Until then, and on failure, the view shows the default drawable.
 */
public class ImageLoaderListener implements ImageLoader.APImageListener {

    private final ImageView imageView;
    private final String imageId;
    private final ImageHolder holder;
    private final Drawable defaultDrawable;

    public ImageLoaderListener(ImageView imageView, String imageId, ImageHolder holder, Drawable defaultDrawable) {
        this.imageView = imageView;
        this.imageId = imageId;
        this.holder = holder;
        this.defaultDrawable = defaultDrawable;
    }

    private boolean isCurrent() {
        Object tag = imageView.getTag();
        return tag == null ? imageId == null : tag.equals(imageId);
    }

    @Override
    public void onRequestSent(ImageHolder imageHolder) {
        if (isCurrent()) {
            imageView.setImageDrawable(defaultDrawable);
        }
    }

    @Override
    public void onTaskStart() {
    }

    @Override
    public void onTaskComplete(Object result) {
        if (isCurrent() && holder.getDrawable() != null) {
            imageView.setImageDrawable(holder.getDrawable());
        }
    }

    @Override
    public void handleException(Exception e) {
        if (isCurrent()) {
            imageView.setImageDrawable(defaultDrawable);
        }
    }
}
