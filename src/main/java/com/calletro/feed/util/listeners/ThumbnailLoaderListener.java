package com.calletro.feed.util.listeners;

import android.view.View;
import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader;

/**
 * Puts a loaded feed image into its view, if the view still shows the same row; optionally hides
 * the view when nothing loads, and fades the image in.
 */
public class ThumbnailLoaderListener implements ImageLoader.APImageListener {

    private final ImageView imageView;
    private final boolean hideOnFailure;
    private final boolean fadeIn;
    private final String url;

    public ThumbnailLoaderListener(ImageView imageView, boolean hideOnFailure, boolean fadeIn, String url) {
        this.imageView = imageView;
        this.hideOnFailure = hideOnFailure;
        this.fadeIn = fadeIn;
        this.url = url;
        if (imageView != null) imageView.setTag(url);
    }

    @Override
    public void onRequestSent(ImageLoader.ImageHolder imageHolder) {
    }

    @Override
    public void onTaskStart() {
    }

    @Override
    public void onTaskComplete(ImageLoader.ImageHolder[] result) {
        if (imageView == null || result == null || result.length == 0 || url == null || !url.equals(imageView.getTag())) return;
        if (result[0].getDrawable() != null) {
            imageView.setImageDrawable(result[0].getDrawable());
            if (fadeIn) {
                imageView.setAlpha(0f);
                imageView.animate().alpha(1f).setDuration(300);
            }
        } else if (hideOnFailure) {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleException(Exception e) {
        if (hideOnFailure && imageView != null) imageView.setVisibility(View.GONE);
    }
}
