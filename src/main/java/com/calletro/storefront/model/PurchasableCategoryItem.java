/*
 * Purchasable wrapping an APCategory, titled with the category name and given no subtitle. The
 * storefront opens only when neither the account nor the category is free, the user has no voucher
 * for this category and no valid subscription, and the category has an item voucher template.
 */
package com.calletro.storefront.model;

import com.calletro.billing.v3.util.APBillingUtil;
import com.calletro.model.APCategory;
import com.calletro.model.APVoucher;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class PurchasableCategoryItem extends PurchasableAPModel {

    public PurchasableCategoryItem(APCategory category) {
        super(category);
    }

    @Override
    public String getStoreFrontTitle() {
        return mApModel.getName();
    }

    @Override
    public String getStoreFrontSubTitle() {
        return null;
    }

    /**
     * True if the account is free; otherwise the category's own free flag decides.
     */
    private boolean isCategoryFree() {
        return AppData.getAPAccount().isFree() ||
                // APAccount isn't free, but category is
                (!AppData.getAPAccount().isFree() && ((APCategory) mApModel).isFree());
    }

    /**
     * Either a voucher bound to this category's id or any valid subscription counts, so a
     * subscription voucher for any product unlocks every category.
     */
    private boolean hasCategoryVoucher() {
        for (APVoucher voucher : AppData.getUserProfile().getVouchers()) {
            if (mApModel.getId().equals(voucher.getVoucher_domain_id())
                    || APBillingUtil.isValidSubscription(voucher.getProductIndentifier())) {
                return true;
            }
        }
        return false;
    }

    private boolean hasItemVoucherTemplate() {
        return !StringUtil.isEmpty(mApModel.getItem_voucher_template_id());
    }

    @Override
    public boolean shouldOpenStoreFront() {
        return !isCategoryFree() && !hasCategoryVoucher() && hasItemVoucherTemplate();
    }

    @Override
    public String getItemContentAnalytics() {
        // e.g. a category named "Kids" with show name "Cartoons" logs "CATEGORY-Kids-Cartoons".
        return "CATEGORY-" + mApModel.getName() + "-" + mApModel.getShow_name();
    }

    @Override
    public Map<String, String> getItemDictionaryAnalytics() {
        return new HashMap<>();
    }
}
