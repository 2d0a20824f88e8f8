/*
 * Purchasable for the app as a whole, with no wrapped model. It asks for the storefront only when
 * the account is not free and the user holds no voucher whose product id is a valid subscription
 * and whose dates are valid.
 */
package com.calletro.storefront.model;

import com.calletro.billing.v3.util.APBillingUtil;
import com.calletro.model.APVoucher;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.calletro.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class PurchasableAppItems extends PurchasableAPModel {


    public PurchasableAppItems() {
        super(null);
    }

    protected boolean isFree() {

        return AppData.getAPAccount().isFree();
    }

    /**
     * Counts as owned when at least one voucher has a non-empty product id and passes both the
     * subscription and date checks; an empty voucher list gives false.
     */
    public boolean isOwned() {

        for (APVoucher voucher : AppData.getUserProfile().getVouchers()) {
            final String productId = voucher.getProductIndentifier();
            if (!StringUtil.isEmpty(productId)) {
                if (APBillingUtil.isValidSubscription(productId) && DateUtil.isVoucherValid(voucher)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isVoucherItemSet() {
        return true;
    }

    @Override
    public boolean shouldOpenStoreFront() {
        // isVoucherItemSet always returns true here, so only the free and owned checks decide.
        return !isFree() && !isOwned() && isVoucherItemSet();
    }

    @Override
    public String getItemContentAnalytics() {
        return "APP";
    }

    @Override
    public Map<String, String> getItemDictionaryAnalytics() {
        return new HashMap<>();
    }

}
