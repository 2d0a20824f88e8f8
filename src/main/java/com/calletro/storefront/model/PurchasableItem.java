package com.calletro.storefront.model;

import com.calletro.model.APModel;
import com.calletro.model.APVoucher;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.calletro.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A single item (VOD item, channel, ...) sold through its own voucher template.
 */
public class PurchasableItem extends PurchasableAPModel {

    public PurchasableItem(APModel model) {
        super(model);
    }

    @Override
    public String getStoreFrontTitle() {
        return mApModel.getName();
    }

    /**
     * A valid voucher for this item's id; none while no profile is loaded.
     */
    private boolean hasItemVoucher() {
        if (AppData.getUserProfile() == null) {
            return false;
        }
        for (APVoucher voucher : AppData.getUserProfile().getVouchers()) {
            if (mApModel.getId().equals(voucher.getVoucher_domain_id()) && DateUtil.isVoucherValid(voucher)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean shouldOpenStoreFront() {
        return !StringUtil.isEmpty(mApModel.getItem_voucher_template_id()) && !AppData.getAPAccount().isFree() && !hasItemVoucher();
    }

    @Override
    public String getItemContentAnalytics() {
        return "ITEM-" + mApModel.getName();
    }

    @Override
    public Map<String, String> getItemDictionaryAnalytics() {
        return new HashMap<>();
    }
}
