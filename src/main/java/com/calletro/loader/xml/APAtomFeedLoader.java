/*
 * Loads an Atom feed and hands the parsed APAtomFeed, or an error, to the caller's listener. The
 * target may be a URL or a numeric category id. An id is first resolved through APCategoryLoader,
 * whose completion starts the HTTP fetch and replaces url with the category's link. When
 * loadFromJS is set, the request goes through JSManager instead of HTTP. Timeouts and socket
 * errors on the HTTP fetch trigger retry, which shares url, task and retryCounter with the
 * callbacks.
 */
package com.calletro.loader.xml;

import android.os.AsyncTask;

import com.calletro.app.APDynamicConfiguration;
import com.calletro.atom.model.APAtomError;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.jspipes.JSManager;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.model.APCategory;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.calletro.util.server.HttpTask;

import java.net.SocketException;

import org.apache.http.conn.ConnectTimeoutException;

public class APAtomFeedLoader {

    /**
     * Counts the retries left, so one failing fetch can be tried up to six times in all before the
     * error reaches the listener.
     */
    int retryCounter = 5;

    AsyncTaskListener asyncTaskListener;
    HttpTask task;
    APCategoryLoader loader;
    String url;
    boolean loadFromJS;

    public APAtomFeedLoader(AsyncTaskListener atl, String url) {
        this.asyncTaskListener = atl;
        this.url = url;
        this.loadFromJS = AppData.isZappPipesEnabled();
        initializeAtomFeedLoader();
    }

    public APAtomFeedLoader(AsyncTaskListener atl, String url, boolean loadFromJS) {
        this.loadFromJS = loadFromJS;
        this.asyncTaskListener = atl;
        this.url = url;
        initializeAtomFeedLoader();
    }

    /**
     * Must run in the constructor. For an id, task stays null, and that is how loadBean knows to
     * load the category first.
     */
    private void initializeAtomFeedLoader() {
        // The category can be a valid ID or URL
        if (isValidId(url)) {
            /**
             * Load the category from the server, using its ID and get the category's URL.
             */
            loader = new APCategoryLoader(new AsyncTaskListener() {

                @Override
                public void onTaskStart() {

                }

                @Override
                public void onTaskComplete(Object bean) {
                    onCategoryLoaded((APCategory) bean);
                }

                public void onCategoryLoaded(final APCategory category) {
                    /**
                     * Asynchronously load the feed with the category's URL.
                     */
                    task = new HttpTask(category.getLink_url(), new AtomFeedTaskListener());
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    // Stored so that retry refetches the feed URL rather than the category id.
                    url = category.getLink_url();
                }

                // A failed category load is passed on to asyncTaskListener.
                @Override
                public void handleException(Exception e) {
                    asyncTaskListener.handleException(e);
                }

            }, url, AppData.getAPAccount().getId(), AppData.getBroadcaster().getBroadcaster_id());
        } else {
            /**
             * Asynchronously load the feed with the URL.
             */
            task = new HttpTask(url, new AtomFeedTaskListener());
        }
    }

    /**
     * Any string Integer.valueOf accepts counts as an id. "42" and "-7" give true, while a URL,
     * null or "9999999999" (beyond int range) give false.
     */
    private boolean isValidId(String idOrUrl) {
        try {
            Integer.valueOf(idOrUrl);

            // If there was no exception thrown, this indicates that the URL is probably not valid.
            return true;
        } catch (Exception e) {
            // Do nothing.
        }

        return false;
    }

    public void loadBean() {
        // The JS route ignores task and loader and passes url as it is, even when it is a category
        // id.
        if (loadFromJS) {
            JSManager.getInstance().get(url, new JSManager.JSManagerCallback() {
                @Override
                public void onResult(Object obj) {
                    asyncTaskListener.onTaskComplete(obj);
                }

                @Override
                public void onError(APAtomError error) {
                    asyncTaskListener.handleException(new APException.APConnectionException(error.getCode()));
                }
            });
        } else if (task != null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            loader.loadBean();
        }
    }

    public void retry() {
        // Once the counter reaches 0, nothing is retried here; AtomFeedTaskListener then reports
        // the timeout to asyncTaskListener.
        if (retryCounter > 0) {
            retryCounter--;
            // A fresh HttpTask is needed because an AsyncTask can be executed only once. Since
            // task is now set, loadBean fetches url directly instead of reloading the category.
            task = new HttpTask(url, new AtomFeedTaskListener());
            loadBean();
        }
    }

    private class AtomFeedTaskListener implements AsyncTaskListener {

        @Override
        public void onTaskStart() {

        }

        @Override
        public void onTaskComplete(Object bean) {
            deliverFeed((String) bean);
        }

        @Override
        public void handleException(Exception e) {
            // Checks the cause, so only timeouts or socket errors wrapped by the task are retried,
            // and only while retries remain. Anything else goes straight to the listener.
            if ((e.getCause() instanceof ConnectTimeoutException || e.getCause() instanceof SocketException) && retryCounter > 0)
                retry();
            else
                asyncTaskListener.handleException(e);
        }

        public void deliverFeed(String content) {
            APAtomFeed feed = APDynamicConfiguration.getInstance().getFeedParser().parseFeed(content);

            // The feed id becomes the loader's current url, which after a category lookup is the
            // category's link.
            feed.setId(url);
            asyncTaskListener.onTaskComplete(feed);
        }
    }
}
