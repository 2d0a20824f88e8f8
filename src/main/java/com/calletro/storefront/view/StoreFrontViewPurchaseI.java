package com.calletro.storefront.view;

import com.calletro.model.APAuthenticationProvider;
import com.calletro.model.APVoucherTemplate;

/**
 * Taps on the storefront rows.
 */
public interface StoreFrontViewPurchaseI {
    void onAuthenticationItemClicked(APAuthenticationProvider authProvider);

    void onPurchaseItemClicked(APVoucherTemplate voucher);

    void onRedeemItemClicked(String voucherKey);
}
