/*
 * Binds voucher templates to list rows showing each template's name, and passes a tapped row's
 * template to the purchase view as a purchase request. Templates arrive through addAll from the
 * adapter, which removes repeated ids within each call before handing them over.
 */
package com.calletro.storefront.view.adapter.databinders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.model.APVoucherTemplate;
import com.calletro.storefront.view.StoreFrontViewPurchaseI;
import com.calletro.storefront.view.adapter.holders.BaseHolder;
import com.calletro.storefront.view.adapter.holders.VoucherHolder;
import com.calletro.util.OSUtil;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.util.ArrayList;
import java.util.List;

public class VoucherDataBinder extends DataBinder<BaseHolder> {

    StoreFrontViewPurchaseI purchaseView;

    private List<APVoucherTemplate> vouchers;


    public VoucherDataBinder(DataBindAdapter adapter, StoreFrontViewPurchaseI storeFrontPurchaseI) {
        super(adapter);
        this.purchaseView = storeFrontPurchaseI;
        vouchers = new ArrayList<>();

    }

    /**
     * Appends to the held vouchers and refreshes this section; earlier templates stay, so repeated
     * calls grow the list.
     */
    public void addAll(List<APVoucherTemplate> data) {
        vouchers.addAll(data);
        notifyBinderDataSetChanged();
    }

    @Override
    public void bindViewHolder(BaseHolder holder, int position) {
        VoucherHolder voucherHolder = (VoucherHolder) holder;
        final APVoucherTemplate voucher = vouchers.get(position);
        // Storing the template on the row's tag lets the single shared listener find it when the
        // row is clicked, even after the view is recycled.
        voucherHolder.itemView.setTag(voucher);
        voucherHolder.itemView.setOnClickListener(clickListener);
        voucherHolder.titleText.setText(voucher.getName());
    }

    @Override
    public int getItemCount() {
        return vouchers.size();
    }

    @Override
    public BaseHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(OSUtil.getLayoutResourceIdentifier("ap_storefront_item_voucher"), parent, false);
        return new VoucherHolder(view);
    }


    /**
     * One listener for all rows; the template comes from the clicked view's tag set in
     * bindViewHolder.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            APVoucherTemplate template = (APVoucherTemplate) v.getTag();
            purchaseView.onPurchaseItemClicked(template);
        }
    };

}
