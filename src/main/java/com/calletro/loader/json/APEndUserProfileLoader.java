package com.calletro.loader.json;

import com.calletro.model.APEndUserProfile;
import com.calletro.model.APModel;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.ServerUtil;

/**
 * Loads the signed-in user's profile: .../v12/accounts/<acc>/end_user_profiles/0.json.
 */
public class APEndUserProfileLoader extends APLoader {

    public APEndUserProfile end_user_profile;
    private String accountId;

    public APEndUserProfileLoader() {
    }

    public APEndUserProfileLoader(AsyncTaskListener listener, String accountId) {
        super(listener);
        this.accountId = accountId;
        queryUrl = prepareQueryURL(TAG, ServerUtil.getHostBaseUrl() + "v12/accounts/" + accountId
                + "/end_user_profiles/0.json", null, true, this);
    }

    @Override
    public APModel getBean() {
        return end_user_profile;
    }

    @Override
    protected void handleLoadResult(APLoader loader) {
        // Tagged with its account, as APBillingLoader does, for the profile's own server calls.
        end_user_profile = (APEndUserProfile) loader.getBean();
        end_user_profile.setAccountId(accountId);
    }
}
