package com.calletro.loader.string;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.RedirectTrackerTask;

/**
 * Resolves a preroll url through its redirects; the listener gets the final url.
 */
public class APPrerollUrlLoader {

    private final AsyncTaskListener listener;
    private final String url;

    public APPrerollUrlLoader(AsyncTaskListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    public void loadUrls() {
        new RedirectTrackerTask(listener).execute(url);
    }
}
