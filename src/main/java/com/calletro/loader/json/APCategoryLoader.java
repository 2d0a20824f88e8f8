package com.calletro.loader.json;

import android.net.Uri;

import com.calletro.loader.APLoaderRequestsHelper;
import com.calletro.model.APCategory;
import com.calletro.model.APModel;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * Loads a category, e.g. .../v12/accounts/<acc>/broadcasters/<b>/categories/<id>.json.
 */
public class APCategoryLoader extends APLoader {

    protected APCategory category;

    public APCategoryLoader() {
    }

    public APCategoryLoader(AsyncTaskListener listener, String categoryId, String accountId, String broadcasterId) {
        super(listener);
        queryUrl = prepareQueryURL(broadcasterItemUrl(accountId, broadcasterId, "categories", categoryId), null);
    }

    /**
     * e.g. .../v12/accounts/<acc>/broadcasters/<b>/<segment>/<id>.json
     */
    static String broadcasterItemUrl(String accountId, String broadcasterId, String segment, String id) {
        return new Uri.Builder()
                .scheme(APLoaderRequestsHelper.getUriScheme())
                .encodedAuthority(APLoaderRequestsHelper.getUriAuthority())
                .appendPath("v12").appendPath("accounts").appendPath(accountId)
                .appendPath("broadcasters").appendPath(broadcasterId)
                .appendPath(segment).appendPath(id + ".json")
                .build().toString();
    }

    @Override
    public APModel getBean() {
        return category;
    }

    @Override
    protected void handleLoadResult(APLoader loader) {
        category = (APCategory) loader.getBean();
    }
}
