package com.calletro.loader.json;

import android.content.Context;
import android.net.Uri;

import com.calletro.loader.APJsonLoader;
import com.calletro.loader.APLoaderRequestsHelper;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * GETs the app's plugins list (the plugins JSON array) from the CMS and hands the JSON text to the
 * listener.
 */
public class APPluginsLoader extends APJsonLoader {

    private final Context context;
    private final AsyncTaskListener listener;

    public APPluginsLoader(Context context, AsyncTaskListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * For example .../v12/plugin_configurations.json?account_id=1001&bundle_identifier=com.calletro
     */
    @Override
    protected String getQueryUrl() {
        return new Uri.Builder()
                .scheme(APLoaderRequestsHelper.getUriScheme())
                .encodedAuthority(APLoaderRequestsHelper.getUriAuthority())
                .appendPath("v12")
                .appendPath("plugin_configurations.json")
                .appendQueryParameter("account_id", AppData.getProperty("accountId"))
                .appendQueryParameter("bundle_identifier", context.getPackageName())
                .build().toString();
    }

    @Override
    protected void handleResponse(String result) {
        listener.onTaskComplete(result);
    }

    @Override
    protected void handleError(Exception e) {
        listener.handleException(e);
    }
}
