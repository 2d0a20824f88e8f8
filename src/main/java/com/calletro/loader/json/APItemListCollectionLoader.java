/*
 * Fetches several item lists for one broadcaster in a single request and returns them in the order
 * the caller asked for them. The constructor fills the URL template and adds the comma-separated
 * ids as a query parameter. It also keeps those ids as a list. fromJson parses the reply into this
 * loader's own result_list and returns the same instance. getBean then reorders that list to match
 * the requested ids.
 */
package com.calletro.loader.json;

import com.calletro.model.APItemListCollection;
import com.calletro.util.APLogger;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.ServerUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APItemListCollectionLoader extends APLoader {

    /**
     * The placeholders are replaced by plain string substitution in the constructor.
     */
    public static final String ITEM_LIST_URI = "v{{api_version}}/accounts/{{account_id}}/broadcasters/{{broadcaster_id}}/item_lists.json";

    /**
     * The item list collection index.
     */
    protected List<APItemListLoader> result_list;
    /**
     * The channel ids, used to keep the requested order of the channels.
     */
    protected List<String> _channel_ids;

    public APItemListCollectionLoader(AsyncTaskListener asyncTaskListener, String aChannelIds,
                                      String accountId, String broadcasterId) {
        super(asyncTaskListener);

        // Compile the list URI elements
        queryUrl = ServerUtil.getHostBaseUrl() + getLoaderUrl();
        // For account "a1" and broadcaster "b2", the result is host base +
        // "v12/accounts/a1/broadcasters/b2/item_lists.json".
        queryUrl = queryUrl.replace("{{api_version}}", "12");
        queryUrl = queryUrl.replace("{{account_id}}", accountId);
        queryUrl = queryUrl.replace("{{broadcaster_id}}", broadcasterId);

        // Append channel ids to URL
        HashMap<String, String> tokens = new HashMap<String, String>(1);
        // The ids go to the server as one raw comma-separated value.
        tokens.put("ids", aChannelIds);
        APLogger.debug(TAG, "Url " + queryUrl);
        queryUrl = super.prepareQueryURL(queryUrl, tokens);

        // Splits the same id string on commas to record the requested order for getBean.
        _channel_ids = StringUtil.parseToArrayList(aChannelIds, ",");
    }

    @Override
    protected APLoader fromJson(String jsonString) {
        result_list = (List<APItemListLoader>) SerializationUtils.fromJson(jsonString, new TypeToken<List<APItemListLoader>>() {
        }.getType());
        return this;
    }

    @Override
    public APItemListCollection getBean() {
        // Builds a map keyed by each list's id; if two lists share an id, the later one wins.
        // result_list is then emptied in place and refilled in _channel_ids order. For requested
        // ids "3,1,2" and a reply ordered 1,2,3, the result is 3,1,2. Requested ids with no list
        // are skipped, and lists that were not requested are dropped.
        Map<String, APItemListLoader> list_map = new HashMap<String, APItemListLoader>();
        for (APItemListLoader item_loader : result_list) {
            list_map.put(item_loader.getBean().getId(), item_loader);
        }
        result_list.clear();
        for (String id : _channel_ids) {
            APItemListLoader list_item = list_map.get(id);
            if (list_item != null) {
                result_list.add(list_item);
            }
        }
        APItemListCollection collection = new APItemListCollection(result_list);
        return collection;
    }

    /**
     * Protected, so a subclass can supply another template that uses the same three placeholders.
     */
    protected String getLoaderUrl() {
        return ITEM_LIST_URI;
    }


    @Override
    protected void handleLoadResult(APLoader loader) {
        // Copies the parsed list from the loader that fromJson returned.
        result_list = ((APItemListCollectionLoader) loader).result_list;
    }
}
