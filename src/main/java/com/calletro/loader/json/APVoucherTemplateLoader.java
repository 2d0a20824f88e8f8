/*
 * Fetches an account's voucher templates as JSON and turns them into one model. The constructor
 * builds and signs the request URL. APLoader's loading path then calls the overridden fromJson,
 * which turns the JSON array into a fresh loader holding a list wrapper. handleLoadResult copies
 * that wrapper onto this instance, and the listener then receives getBean().
 */
package com.calletro.loader.json;

import android.net.Uri;

import com.calletro.loader.APLoaderRequestsHelper;
import com.calletro.model.APModel;
import com.calletro.model.APVoucherTemplate;
import com.calletro.model.APvoucherTemplateListWrapper;
import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class APVoucherTemplateLoader extends APLoader {

    public APVoucherTemplate voucherTemplate;
    public APvoucherTemplateListWrapper voucherTemplateListWrapper;

    private static final String VOUCHER_TEMPLATES_JSON = "voucher_templates.json";

    /**
     * Read only by getBean. The code here never assigns them, so they hold values only when
     * deserialization fills them for one array element.
     */
    protected APVoucherTemplate time_balance_voucher_template;
    protected APVoucherTemplate daily_trial_voucher_template;
    protected APVoucherTemplate sk_subscription_voucher_template;
    protected APVoucherTemplate permanent_voucher_template;

    public APVoucherTemplateLoader() {
        super();
    }

    public APVoucherTemplateLoader(AsyncTaskListener cl, String account_id) {
        super((cl));
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(APLoaderRequestsHelper.getUriScheme());
        builder.encodedAuthority(APLoaderRequestsHelper.getUriAuthority());
        builder.appendPath("v12");
        builder.appendPath("accounts");
        builder.appendPath(account_id);
        builder.appendPath(VOUCHER_TEMPLATES_JSON);
        queryUrl = builder.build().toString();
        APLogger.debug(TAG, "Url " + queryUrl);
        // Signs with no extra params and no loader instance. The result is the built path followed
        // by "?" and the signed params.
        queryUrl = prepareQueryURL("APVoucherTemplateLoader", queryUrl, null, true, null);

    }

    @Override
    protected APLoader fromJson(String json) {
        Type listType = new TypeToken<List<APVoucherTemplateLoader>>() {
        }.getType();
        // Built with the no-arg constructor, so its TAG and listener stay unset. It only carries
        // the parsed list back to handleLoadResult.
        APVoucherTemplateLoader result = new APVoucherTemplateLoader();
        List<APVoucherTemplate> voucherTemplateList = new ArrayList<>();
        // Each array element is parsed as a loader, and its getBean picks whichever template field
        // that element filled.
        for (APVoucherTemplateLoader loader : SerializationUtils.<List<APVoucherTemplateLoader>>fromJson(json, listType)) {
            voucherTemplateList.add((APVoucherTemplate) loader.getBean());
        }
        result.voucherTemplateListWrapper = new APvoucherTemplateListWrapper();
        result.voucherTemplateListWrapper.setVoucherTemplateList(voucherTemplateList);
        return result;
    }

    @Override
    public APModel getBean() {
        // The order is permanent, then subscription, daily trial, time balance, then the list
        // wrapper. For example, an element with both daily trial and time balance set yields the
        // daily trial template.
        APModel retVal = null;
        if (permanent_voucher_template != null)
            retVal = permanent_voucher_template;
        else if (sk_subscription_voucher_template != null) {
            retVal = sk_subscription_voucher_template;
        } else if (daily_trial_voucher_template != null) {
            retVal = daily_trial_voucher_template;
        } else if (time_balance_voucher_template != null) {
            retVal = time_balance_voucher_template;
        } else if (voucherTemplateListWrapper != null) {
            retVal = voucherTemplateListWrapper;
        }
        return retVal;
    }

    @Override
    protected void handleLoadResult(APLoader loader) {
        APModel bean = loader.getBean();

        // A loader returned by fromJson carries only the wrapper, so it takes the else branch. A
        // null bean also lands there and sets the wrapper to null.
        if (bean instanceof APVoucherTemplate) {
            voucherTemplate = (APVoucherTemplate) bean;

        } else {
            voucherTemplateListWrapper = (APvoucherTemplateListWrapper) bean;
        }
    }

    @Override
    public String toString() {
        return "APVoucherTemplateLoader [voucherTemplate="
                + this.getBean() + "]";
    }

}
