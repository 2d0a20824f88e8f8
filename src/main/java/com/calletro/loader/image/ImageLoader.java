package com.calletro.loader.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.calletro.app.CustomApplication;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.HashMap;
import java.util.List;

/**
 * Loads the images of its holders in the background and sets each holder's drawable. The
 * listener gets the holders (ImageHolder[]) on the main thread. Holders without a url are
 * skipped.
 */
public class ImageLoader {

    private final AsyncTaskListener listener;
    private final ImageHolder[] holders;
    private AsyncTask<Void, Void, ImageHolder[]> task;

    public ImageLoader(ImageHolder holder, APImageListener listener) {
        this(listener, new ImageHolder[]{holder});
    }

    public ImageLoader(AsyncTaskListener listener, ImageHolder[] holders) {
        this.listener = listener;
        this.holders = holders;
    }

    public void loadImages() {
        loadScaledImages(0, 0);
    }

    /**
     * Loads the images scaled down to fit width x height (0 keeps the original size).
     */
    public void loadScaledImages(final int width, final int height) {
        task = new AsyncTask<Void, Void, ImageHolder[]>() {
            private Exception exception;

            @Override
            protected void onPreExecute() {
                listener.onTaskStart();
                if (listener instanceof APImageListener) {
                    for (ImageHolder holder : holders) {
                        ((APImageListener) listener).onRequestSent(holder);
                    }
                }
            }

            @Override
            protected ImageHolder[] doInBackground(Void... voids) {
                try {
                    for (ImageHolder holder : holders) {
                        if (isCancelled()) {
                            break;
                        }
                        if (!StringUtil.isEmpty(holder.getUrl())) {
                            holder.setDrawable(load(holder.getUrl(), width, height));
                        }
                    }
                } catch (Exception e) {
                    exception = e;
                }
                return holders;
            }

            @Override
            protected void onPostExecute(ImageHolder[] result) {
                if (exception != null) {
                    listener.handleException(exception);
                } else {
                    listener.onTaskComplete(result);
                }
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Stops the loading; the listener hears nothing more.
     */
    public void cancel() {
        if (task != null) {
            task.cancel(true);
        }
    }

    private static Drawable load(String url, int width, int height) throws Exception {
        RequestCreator request = Picasso.with(CustomApplication.getAppContext()).load(url);
        if (width > 0 && height > 0) {
            request.resize(width, height).centerInside().onlyScaleDown();
        }
        Bitmap bitmap = request.get();
        return new BitmapDrawable(CustomApplication.getAppContext().getResources(), bitmap);
    }

    public interface APImageListener extends AsyncTaskListener<Object> {

        void onRequestSent(ImageHolder imageHolder);

        /**
         * The result is the loaded ImageHolder[]; implementors override either form.
         */
        @Override
        default void onTaskComplete(Object result) {
            onTaskComplete((ImageHolder[]) result);
        }

        default void onTaskComplete(ImageHolder[] result) {
            throw new UnsupportedOperationException("onTaskComplete not implemented");
        }
    }

    /**
     * An image url with its id, title and string extensions. Stored as JSON, so the drawable
     * is not serialised.
     */
    public static class ImageHolder {

        private String imageId;
        private String title;
        private String url;
        private HashMap<String, String> extensions = new HashMap<>();
        public List<ImageHolder> children;
        private transient Drawable drawable;

        private ImageHolder() {
        }

        public ImageHolder(String url) {
            this.url = url;
        }

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        public String getExtension(String key) {
            return extensions.get(key);
        }

        public void setExtension(String key, String value) {
            extensions.put(key, value);
        }
    }
}
