package com.calletro.authprovider;

import com.calletro.loader.json.APLoader;
import com.calletro.model.APEndUserProfile;
import com.calletro.model.APModel;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.ServerUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs in to an authentication provider for an item: posts the credentials, gets back the
 * provider token and the end user profile with the vouchers the provider grants.
 */
public class AuthenticationProviderLoginLoader extends APLoader {
    public APEndUserProfile end_user_profile;
    public String token;

    public AuthenticationProviderLoginLoader(AsyncTaskListener listener, String accountId,
                                             String providerId, String itemId, String username, String password) {
        super(listener, true);
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        if (itemId != null) {
            params.put("item_id", itemId);
        }
        queryUrl = prepareQueryURL(TAG, ServerUtil.getHostBaseUrl() + "v12/accounts/" + accountId + "/authentication_providers/"
                + providerId + "/login.json", params, false, this);
    }

    @Override
    public APModel getBean() {
        return end_user_profile;
    }

    @Override
    protected void handleLoadResult(APLoader loader) {
        end_user_profile = ((AuthenticationProviderLoginLoader) loader).end_user_profile;
        token = ((AuthenticationProviderLoginLoader) loader).token;
    }
}
