/*
 * Shows one image full screen in a touch-enabled image view. showImage starts the activity only
 * for a non-empty url, which it passes in the videoUrl extra. onCreate wraps that url in an image
 * holder and starts an image loader. When the load completes, it puts the first result's drawable
 * into the view and hides the progress bar.
 */
package com.calletro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.TouchImageView;

public class FullScreenImageActivity extends APBaseActivity {


    public FullScreenImageActivity() {
        super();
    }

    public static void showImage(final Context appContext, final String videoUrl) {
        if (!StringUtil.isEmpty(videoUrl)) {
            Intent intent = new Intent(appContext, FullScreenImageActivity.class);
            intent.putExtra("videoUrl", videoUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(OSUtil.getLayoutResourceIdentifier("full_screen_image_activity"));

        // The url arrives under the videoUrl key, the same key showImage writes.
        ImageLoader.ImageHolder imageHolder = new ImageLoader.ImageHolder(getIntent().getStringExtra("videoUrl"));

        final ImageLoader loader = new ImageLoader(imageHolder, new ImageLoader.APImageListener() {
            @Override
            public void onRequestSent(ImageLoader.ImageHolder imageHolder) {

            }

            @Override
            public void handleException(Exception e) {

            }

            @Override
            public void onTaskStart() {

            }

            public void showImage2(ImageLoader.ImageHolder[] imageHolders) {

                TouchImageView imageView = (TouchImageView) findViewById(OSUtil.getResourceId("image"));
                imageView.setImageDrawable(imageHolders[0].getDrawable());
                findViewById(OSUtil.getResourceId("progressBar")).setVisibility(View.GONE);
            }

            @Override
            public void onTaskComplete(Object o) {
                // The task result is cast to an image holder array. Only index 0 is shown, which
                // matches the single holder handed to the loader.
                showImage2((ImageLoader.ImageHolder[]) o);
            }
        });

        loader.loadImages();
    }
}
