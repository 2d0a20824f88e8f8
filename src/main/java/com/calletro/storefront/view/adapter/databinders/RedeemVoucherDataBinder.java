/*
 * Binds redeem entries, held as id to title pairs, to list rows that show the title, and passes a
 * tapped row's id to the purchase view. Positions follow the map's insertion order, so the adapter
 * sees a stable sequence.
 */
package com.calletro.storefront.view.adapter.databinders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.storefront.view.StoreFrontViewPurchaseI;
import com.calletro.storefront.view.adapter.holders.BaseHolder;
import com.calletro.storefront.view.adapter.holders.RedeemHolder;
import com.calletro.util.OSUtil;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.util.LinkedHashMap;
import java.util.Map;

public class RedeemVoucherDataBinder extends DataBinder<BaseHolder> {
    StoreFrontViewPurchaseI purchaseView;

    private Map<String, String> redeemItems;


    public RedeemVoucherDataBinder(DataBindAdapter adapter, StoreFrontViewPurchaseI storeFrontPurchaseI) {
        super(adapter);
        this.purchaseView = storeFrontPurchaseI;
        // LinkedHashMap keeps insertion order, which is what lets a row position map to a key.
        redeemItems = new LinkedHashMap<>();

    }

    public void addAll(Map<String, String> data) {
        // A key that is already present gets its new title but keeps its original position; new
        // keys are appended at the end.
        redeemItems.putAll(data);
        notifyBinderDataSetChanged();
    }

    @Override
    public void bindViewHolder(BaseHolder holder, int position) {
        RedeemHolder viewHolder = (RedeemHolder) holder;
        // Copies all keys into an array on every bind and picks the one at this position, so
        // position 0 is the first id inserted.
        final String id = (String) redeemItems.keySet().toArray()[position];
        viewHolder.itemView.setTag(id);
        viewHolder.itemView.setOnClickListener(clickListener);
        viewHolder.titleText.setText(redeemItems.get(id));
    }

    @Override
    public int getItemCount() {
        return redeemItems.size();
    }

    @Override
    public BaseHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(OSUtil.getLayoutResourceIdentifier("ap_storefront_item_redeem"), parent, false);
        return new RedeemHolder(view);
    }


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the id stored on the row's tag during binding, not the title shown.
            String id = (String) v.getTag();
            purchaseView.onRedeemItemClicked(id);
        }
    };

}
