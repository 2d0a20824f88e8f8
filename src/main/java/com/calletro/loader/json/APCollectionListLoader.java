/*
 * Fetches every collection of one broadcaster in an account from
 * /v12/accounts/<account>/broadcasters/<broadcaster>/collections.json. The reply is a JSON array.
 * fromJson deserializes it into a list of APCollection and wraps that list in an
 * APCollectionListWrapper, held by a fresh loader. handleLoadResult copies that wrapper into this
 * loader, and getBean returns it.
 */
package com.calletro.loader.json;

import android.net.Uri;

import com.calletro.loader.APLoaderRequestsHelper;
import com.calletro.model.APCollection;
import com.calletro.model.APCollectionListWrapper;
import com.calletro.model.APModel;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class APCollectionListLoader extends APLoader {
    /**
     * The URI path to the JSON object.
     */
    private static final String COLLECTIONS_JSON = "collections.json";
    protected String accountId;
    /**
     * The collections list
     */
    protected APCollectionListWrapper collectionsList;

    /**
     * Used by fromJson to build the result holder, which has no URL or listener.
     */
    public APCollectionListLoader() {
    }

    /**
     * Builds an object to load the collections list
     */
    public APCollectionListLoader(final String aAccountId, AsyncTaskListener asyncTaskListener) {
        // Takes the broadcaster from the "broadcasterId" app property.
        this(aAccountId, AppData.getProperty("broadcasterId"), asyncTaskListener);
    }

    /**
     * Builds an object to load the collections list
     */
    public APCollectionListLoader(final String aAccountId,
                                  final String broadcasterId,
                                  AsyncTaskListener asyncTaskListener) {
        super(asyncTaskListener);

        // Compile the list of the URI elements
        Uri.Builder builder = new Uri.Builder();
        builder
                .scheme(APLoaderRequestsHelper.getUriScheme())
                .encodedAuthority(APLoaderRequestsHelper.getUriAuthority())
                .appendPath("v12")
                .appendPath("accounts")
                .appendPath(aAccountId)
                .appendPath("broadcasters")
                .appendPath(broadcasterId)
                .appendPath(COLLECTIONS_JSON);

        queryUrl = builder.build().toString();

        APLogger.debug(TAG, "Url " + queryUrl);
        // Passes null because this request has no extra query parameters.
        queryUrl = super.prepareQueryURL(queryUrl, null);

    }

    @Override
    protected APLoader fromJson(String jsonString) {
        // A TypeToken keeps the generic List<APCollection> type, so Gson can build typed elements
        // from the top-level array.
        Type t = new TypeToken<List<APCollection>>() {
        }.getType();

        APCollectionListWrapper list = new APCollectionListWrapper();
        list.setCollectionsList((List<APCollection>) SerializationUtils.fromJson(jsonString, t));

        APCollectionListLoader loader = new APCollectionListLoader();
        loader.collectionsList = (list);
        return loader;
    }

    @Override
    public APModel getBean() {
        return collectionsList;
    }

    @Override
    protected void handleLoadResult(APLoader loader) {
        collectionsList = (APCollectionListWrapper) loader.getBean();
    }

}
