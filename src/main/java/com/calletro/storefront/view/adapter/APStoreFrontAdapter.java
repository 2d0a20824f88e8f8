/*
 * Supplies a multi-view-type list with three kinds of store front rows: voucher templates,
 * authentication providers and redeem entries, each handled by its own binder. The same
 * StoreFrontViewPurchaseI is handed to every binder, so row clicks go back to it. Each setter
 * fetches its binder by StoreFrontViewType constant and appends to it, and voucher lists are first
 * stripped of repeated ids.
 */
package com.calletro.storefront.view.adapter;

import com.calletro.model.APAuthenticationProvider;
import com.calletro.model.APVoucherTemplate;
import com.calletro.storefront.view.StoreFrontViewPurchaseI;
import com.calletro.storefront.view.adapter.databinders.AuthenticationProvidersDataBinder;
import com.calletro.storefront.view.adapter.databinders.RedeemVoucherDataBinder;
import com.calletro.storefront.view.adapter.databinders.VoucherDataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumListBindAdapter;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class APStoreFrontAdapter extends EnumListBindAdapter<APStoreFrontAdapter.StoreFrontViewType> {
    public APStoreFrontAdapter(StoreFrontViewPurchaseI storeFrontViewPurchaseI) {
        // Keep this order in step with StoreFrontViewType, since each setter casts the binder
        // fetched for a constant to the class listed here.
        this.addAllBinder(
                new VoucherDataBinder(this, storeFrontViewPurchaseI),
                new AuthenticationProvidersDataBinder(this, storeFrontViewPurchaseI),
                new RedeemVoucherDataBinder(this, storeFrontViewPurchaseI)
        );
    }

    /**
     * Works in place on the caller's list. When an id repeats, the earlier entry is removed and
     * the later one appended, so the last copy wins at its last position: [A1, B, A2] becomes [B,
     * A2].
     */
    private void removeDuplicateVouchers(List<APVoucherTemplate> vouchers) {
        // use a linked list to preserve order
        if (vouchers != null && vouchers.size() > 0) {

            List<APVoucherTemplate> uniqueVouchers = new LinkedList<>();

            for (APVoucherTemplate element : vouchers) {
                // check whether a voucher with the same id was already added
                APVoucherTemplate found = null;
                for (APVoucherTemplate unique : uniqueVouchers) {
                    if (element.getId().equals(unique.getId())) {
                        found = unique;
                        break;
                    }
                }
                if (found != null) {
                    uniqueVouchers.remove(found);
                }
                uniqueVouchers.add(element);
            }
            vouchers.clear();
            vouchers.addAll(uniqueVouchers);
        }
    }

    public void setAuthProvidersData(List<APAuthenticationProvider> data) {
        ((AuthenticationProvidersDataBinder) this.getDataBinder(StoreFrontViewType.AUTH_PROVIDER)).addAll(data);
    }

    public void setRedeemVoucherData(Map<String, String> redeemItems) {
        ((RedeemVoucherDataBinder) this.getDataBinder(StoreFrontViewType.REDEEM_VOUCHER)).addAll(redeemItems);
    }

    public void setVouchersData(List<APVoucherTemplate> data) {
        // Only ids within this call are compared; vouchers the binder already holds from earlier
        // calls are kept, and addAll appends to them.
        removeDuplicateVouchers(data);
        ((VoucherDataBinder) this.getDataBinder(StoreFrontViewType.VOUCHER)).addAll(data);
    }

    public enum StoreFrontViewType{
        VOUCHER , AUTH_PROVIDER, REDEEM_VOUCHER
    }
}
