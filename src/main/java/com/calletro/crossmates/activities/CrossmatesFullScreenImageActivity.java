package com.calletro.crossmates.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calletro.feed.util.listeners.ThumbnailLoaderListener;
import com.calletro.loader.image.ImageLoader;
import com.calletro.stars.commons.model.APFeed;
import com.calletro.stars.commons.model.APFeedEntry;
import com.google.gson.Gson;

/**
 * A CrossMates image full screen; a tap closes it.
 */
public class CrossmatesFullScreenImageActivity extends Activity {

    public static void launchActivity(Context context, APFeed feed, APFeedEntry entry, Class next, String timelineId) {
        context.startActivity(new Intent(context, CrossmatesFullScreenImageActivity.class)
                .putExtra("entry", new Gson().toJson(entry)).putExtra("timeline_id", timelineId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setContentView(image);
        APFeedEntry entry = new Gson().fromJson(getIntent().getStringExtra("entry"), APFeedEntry.class);
        if (entry != null && entry.getImage() != null) {
            String url = entry.getImage().getDefault_image();
            new ImageLoader(new ImageLoader.ImageHolder(url), new ThumbnailLoaderListener(image, false, true, url)).loadImages();
        }
    }
}
