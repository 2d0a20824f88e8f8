package com.calletro.loader.json;

import com.calletro.model.APCategory;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * Loads an item list, e.g. .../v12/accounts/<acc>/broadcasters/<b>/item_lists/<id>.json; also
 * the element type of item_lists.json.
 */
public class APItemListLoader extends APLoader {

    protected APCategory item_list;

    public APItemListLoader() {
    }

    public APItemListLoader(AsyncTaskListener listener, String itemListId, String accountId, String broadcasterId) {
        super(listener);
        queryUrl = prepareQueryURL(APCategoryLoader.broadcasterItemUrl(accountId, broadcasterId, "item_lists", itemListId), null);
    }

    @Override
    public APCategory getBean() {
        return item_list;
    }

    @Override
    protected void handleLoadResult(APLoader loader) {
        item_list = (APCategory) loader.getBean();
    }
}
