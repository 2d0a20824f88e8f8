/*
 * Builds a zone's feeds URL once at construction and, as an APJsonLoader, turns the JSON reply
 * into a list of APFeed for the listener, forwarding errors unchanged.
 */
package com.calletro.stars.commons.loader;

import com.calletro.loader.APJsonLoader;
import com.calletro.stars.commons.model.APFeed;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.stars.commons.utils.StarsServerUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class AvailableFeedsLoader extends APJsonLoader{

    private AsyncTaskListener<List<APFeed>> listener;
    private String queryUrl;

    public AvailableFeedsLoader(String zoneId, AsyncTaskListener<List<APFeed>> listener) {
        this(zoneId, listener, false);
    }

    public AvailableFeedsLoader(String zoneId, AsyncTaskListener<List<APFeed>> listener, boolean usePreview) {
        this.listener = listener;
        // Preview ignores zoneId and uses a fixed dummy zone. Otherwise zoneId is first mapped
        // through FeedUtil.getTimezoneId, so with prefix P and mapped id Z the URL becomes
        // P/zones/Z/feeds.json.
        if (usePreview) {
            queryUrl = "{{prefix_url}}/zones/dummy/feeds/preview.json".replace("{{prefix_url}}", StarsServerUtil.getServerPrefix());
        } else {
            queryUrl = "{{prefix_url}}/zones/{{zoneId}}/feeds.json".replace("{{prefix_url}}", StarsServerUtil.getServerPrefix());
            String timezoneId = FeedUtil.getTimezoneId(zoneId);
            queryUrl = queryUrl.replace("{{zoneId}}", timezoneId);
        }
    }

    @Override
    protected String getQueryUrl() {
        return queryUrl;
    }

    @Override
    protected void handleError(Exception e) {
        listener.handleException(e);
    }

    @Override
    protected void handleResponse(String result) {
        // The anonymous TypeToken subclass keeps the List<APFeed> element type, which erasure
        // would lose, so the parser yields APFeed objects.
        Type type = new TypeToken<List<APFeed>>() {
        }.getType();
        List<APFeed> list = SerializationUtils.fromJson(result, type);
        listener.onTaskComplete(list);
    }
}
