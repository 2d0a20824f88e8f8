/*
 * Fetches one account's timelines from the stars server and hands them to the listener as a list
 * of APTimeline, forwarding any load error unchanged.
 */
package com.calletro.stars.commons.loader;

import com.calletro.loader.APJsonLoader;
import com.calletro.stars.commons.model.APTimeline;
import com.calletro.stars.commons.utils.StarsServerUtil;
import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class TimelinesLoader extends APJsonLoader {

    private AsyncTaskListener<List<APTimeline>> listener;
    private String queryUrl;

    public TimelinesLoader(String accountId, AsyncTaskListener<List<APTimeline>> listener) {
        this.listener = listener;
        queryUrl = "{{prefix_url}}/accounts/{{accountId}}/timelines.json".replace("{{prefix_url}}", StarsServerUtil.getServerPrefix());
        // accountId is substituted as given, without encoding; with prefix P and account 42 the
        // URL becomes P/accounts/42/timelines.json.
        queryUrl = queryUrl.replace("{{accountId}}", accountId);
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

        // The whole raw response is logged at info level before parsing.
        APLogger.info(TAG, "result is: "+ result);
        // TypeToken keeps the generic element type, so the result is a typed list.
        Type type = new TypeToken<List<APTimeline>>() {
        }.getType();
        List<APTimeline> list = SerializationUtils.fromJson(result, type);
        listener.onTaskComplete(list);

    }
}
