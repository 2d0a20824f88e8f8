package com.calletro.stars.commons.loader;

import com.calletro.loader.APJsonLoader;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.stars.commons.utils.StarsServerUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Standard list loader for item feed.
 *
 * Loads the latest feed item from the server.
 */
public class LatestEntriesListLoader extends APJsonLoader {

    private AsyncTaskListener<List<APFeedEntry>> listener;
    private String queryUrl;

    /**
     * Loads the latest feed items from server starting at a given time stamp (UTC)
     *
     * @param zoneId a timezone id to load from
     * @param ids a list of ids to load from
     * @param sinceMili the time stamp start to load from
     * @param listener the listener receiving the loaded items
     */
    public LatestEntriesListLoader(String zoneId, List<String> ids, long sinceMili, AsyncTaskListener<List<APFeedEntry>> listener) {
        this(zoneId, ids, sinceMili, listener, false);
    }

    /**
     * Loads the latest feed items from server starting at a given time stamp (UTC)
     *
     * @param zoneId a timezone id to load from
     * @param ids a list of ids to load from
     * @param sinceMili the time stamp start to load from
     * @param listener the listener receiving the loaded items
     * @param usePreview define should we take the real service ot preview one
     */
    public LatestEntriesListLoader(String zoneId, List<String> ids, long sinceMili, AsyncTaskListener<List<APFeedEntry>> listener, boolean usePreview) {
        this.listener = listener;
        // Preview ignores zoneId, ids and sinceMili.
        if (usePreview) {
            queryUrl = "{{prefix_url}}/zones/dummy/events/preview.json".replace("{{prefix_url}}", StarsServerUtil.getServerPrefix());
        } else {
            // Placeholders are filled one at a time. The seconds value uses integer division, so
            // 12345 ms becomes since=12.
            queryUrl = "{{prefix_url}}/zones/{{zoneId}}/events?since={{unix_timestamp_utc}}".replace("{{prefix_url}}", StarsServerUtil.getServerPrefix());
            String timezoneId = FeedUtil.getTimezoneId(zoneId);
            queryUrl = queryUrl.replace("{{zoneId}}", timezoneId);
            //sinceMili: From milliseconds (standard java time) to UTC, Unix timestamp in second
            queryUrl = queryUrl.replace("{{unix_timestamp_utc}}", (sinceMili / 1000) + "");

            // Ids are appended as is, one repeated parameter each: [a, b] gives
            // "&feed_ids[]=a&feed_ids[]=b". An empty list adds nothing, and a null list throws
            // NullPointerException.
            for (String id : ids) {
                queryUrl += "&feed_ids[]=" + id;
            }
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

        Type type = new TypeToken<List<APFeedEntry>>() {
        }.getType();
        // The body must be a JSON array of entries.
        List<APFeedEntry> list = SerializationUtils.fromJson(result, type);
        listener.onTaskComplete(list);

    }



}
