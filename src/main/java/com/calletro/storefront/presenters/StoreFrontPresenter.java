package com.calletro.storefront.presenters;

import android.app.Activity;

import com.calletro.loader.json.APVoucherTemplateLoader;
import com.calletro.model.APAccount;
import com.calletro.model.APAuthenticationProvider;
import com.calletro.model.APModel;
import com.calletro.model.APVoucherTemplate;
import com.calletro.model.APvoucherTemplateListWrapper;
import com.calletro.storefront.StoreFrontUtil;
import com.calletro.storefront.model.PurchasableI;
import com.calletro.storefront.view.StoreFrontViewI;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills the storefront for an item: its texts, the auth providers and redeem page that unlock it,
 * and the voucher templates (loaded from the server) that sell it.
 */
public class StoreFrontPresenter {
    private static final String TAG = StoreFrontPresenter.class.getSimpleName();
    private final StoreFrontViewI view;
    private final PurchasableI purchasable;

    public StoreFrontPresenter(StoreFrontViewI view, PurchasableI purchasable) {
        this.view = view;
        this.purchasable = purchasable;
    }

    public void init(Activity activity) {
        APModel item = purchasable.getPurchasableItem();
        APAccount account = AppData.getAPAccount();
        view.showTitle(purchasable.getStoreFrontTitle());
        view.showSubTitle(purchasable.getStoreFrontSubTitle());
        view.showDescription(item != null ? item.getDescription() : null);
        view.setAuthProvidersAdapter(getAuthProviders(account, item));
        if (Boolean.TRUE.equals(account.getRedeem_code_templates_exist()) && !StringUtil.isEmpty(account.getRedeemUrl())) {
            Map<String, String> redeem = new LinkedHashMap<>();
            redeem.put(StoreFrontUtil.replaceLanguageAndRegion(account.getRedeemUrl()), StringUtil.getTextFromKey("storefront_redeem_code"));
            view.setRedeemVouchersAdapter(redeem);
        }
        loadVouchers(account, item);
    }

    /**
     * All the account's providers for the whole app; for an item, the ones it names.
     */
    private List<APAuthenticationProvider> getAuthProviders(APAccount account, APModel item) {
        List<APAuthenticationProvider> result = new ArrayList<>();
        if (account.getAuthenticationProviders() != null) {
            List<String> ids = item == null || item.getAuthorization_providers_ids() == null ? null : Arrays.asList(item.getAuthorization_providers_ids());
            for (APAuthenticationProvider provider : account.getAuthenticationProviders()) {
                if (ids == null ? item == null : ids.contains(provider.getId())) {
                    result.add(provider);
                }
            }
        }
        return result;
    }

    private void loadVouchers(APAccount account, final APModel item) {
        new APVoucherTemplateLoader(new AsyncTaskListener() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(Object result) {
                List<APVoucherTemplate> templates = new ArrayList<>();
                if (result instanceof APvoucherTemplateListWrapper) {
                    for (APVoucherTemplate template : ((APvoucherTemplateListWrapper) result).getVoucherTemplateList()) {
                        if (template.isEnabled() && sells(template, item)) {
                            templates.add(template);
                        }
                    }
                }
                view.setVouchersAdapter(templates);
            }

            @Override
            public void handleException(Exception e) {
                APLogger.error(TAG, "voucher templates not loaded: " + e);
                view.setVouchersAdapter(null);
            }
        }, account.getId()).loadBean();
    }

    /**
     * The whole app is sold by every template; an item by its own, its show's or its season's template.
     */
    private static boolean sells(APVoucherTemplate template, APModel item) {
        return item == null || template.getId().equals(item.getItem_voucher_template_id())
                || template.getId().equals(item.getShow_voucher_template_id()) || template.getId().equals(item.getSeason_voucher_template_id());
    }
}
