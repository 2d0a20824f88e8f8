package com.calletro.loader.json;

import com.calletro.model.APChannel;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * Loads a channel, e.g. .../v12/accounts/<acc>/broadcasters/<b>/channels/<id>.json.
 */
public class APChannelLoader extends APLoader {

    protected APChannel channel;

    public APChannelLoader() {
    }

    public APChannelLoader(AsyncTaskListener listener, String channelId, String accountId, String broadcasterId) {
        super(listener);
        queryUrl = prepareQueryURL(APCategoryLoader.broadcasterItemUrl(accountId, broadcasterId, "channels", channelId), null);
    }

    @Override
    public APChannel getBean() {
        return channel;
    }

    @Override
    protected void handleLoadResult(APLoader loader) {
        channel = (APChannel) loader.getBean();
    }
}
