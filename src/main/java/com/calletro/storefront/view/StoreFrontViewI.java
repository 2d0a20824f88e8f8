package com.calletro.storefront.view;

import com.calletro.model.APAuthenticationProvider;
import com.calletro.model.APVoucherTemplate;

import java.util.List;
import java.util.Map;

/**
 * What the storefront presenter fills in.
 */
public interface StoreFrontViewI {
    void setAuthProvidersAdapter(List<APAuthenticationProvider> authProviders);

    /**
     * Redeem pages: url to title.
     */
    void setRedeemVouchersAdapter(Map<String, String> redeemVouchers);

    void setVouchersAdapter(List<APVoucherTemplate> vouchers);

    void showTitle(String title);

    void showSubTitle(String subTitle);

    void showDescription(String description);
}
