package com.calletro.loader.json;

import com.calletro.model.APVodItem;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * Loads a VOD item, e.g. .../v12/accounts/<acc>/broadcasters/<b>/vod_items/<id>.json.
 */
public class APVodItemLoader extends APLoader {

    protected APVodItem vod_item;

    public APVodItemLoader() {
    }

    public APVodItemLoader(AsyncTaskListener listener, String vodItemId, String accountId, String broadcasterId) {
        super(listener);
        queryUrl = prepareQueryURL(APCategoryLoader.broadcasterItemUrl(accountId, broadcasterId, "vod_items", vodItemId), null);
    }

    @Override
    public APVodItem getBean() {
        return vod_item;
    }

    @Override
    protected void handleLoadResult(APLoader loader) {
        vod_item = (APVodItem) loader.getBean();
    }
}
