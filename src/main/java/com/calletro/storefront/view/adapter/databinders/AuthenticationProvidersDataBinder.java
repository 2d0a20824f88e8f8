/*
 * Binds authentication providers to list rows showing each provider's store front title, and
 * reports a tapped row's provider to the purchase view. The adapter feeds providers in through
 * addAll, asks for the count and creates and binds holders by position within this binder's
 * section.
 */
package com.calletro.storefront.view.adapter.databinders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.model.APAuthenticationProvider;
import com.calletro.storefront.view.StoreFrontViewPurchaseI;
import com.calletro.storefront.view.adapter.holders.AuthenticationProviderHolder;
import com.calletro.storefront.view.adapter.holders.BaseHolder;
import com.calletro.util.OSUtil;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationProvidersDataBinder extends DataBinder<BaseHolder> {

    StoreFrontViewPurchaseI purchaseView;

    private List<APAuthenticationProvider> providers;


    public AuthenticationProvidersDataBinder(DataBindAdapter adapter, StoreFrontViewPurchaseI storeFrontPurchaseI) {
        super(adapter);
        this.purchaseView = storeFrontPurchaseI;
        providers = new ArrayList<>();

    }

    /**
     * Appends rather than replaces, so calling twice with the same list shows every provider
     * twice; the notify call makes the adapter redraw this section.
     */
    public void addAll(List<APAuthenticationProvider> data) {
        providers.addAll(data);
        notifyBinderDataSetChanged();
    }

    @Override
    public void bindViewHolder(BaseHolder holder, int position) {
        AuthenticationProviderHolder viewHolder = (AuthenticationProviderHolder) holder;
        final APAuthenticationProvider provider = providers.get(position);
        // The provider travels on the row's tag, so one shared listener serves all rows, and a
        // recycled row gets the new provider on every rebind.
        viewHolder.itemView.setTag(provider);
        viewHolder.itemView.setOnClickListener(clickListener);
        viewHolder.titleText.setText(provider.getStorefrontTitle());
    }

    @Override
    public int getItemCount() {
        return providers.size();
    }

    @Override
    public BaseHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(OSUtil.getLayoutResourceIdentifier("ap_storefront_item_auth"), parent, false);
        return new AuthenticationProviderHolder(view);
    }


    /**
     * Shared by all rows; it reads the provider back from the clicked view's tag instead of
     * capturing a position.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            APAuthenticationProvider provider = (APAuthenticationProvider) v.getTag();
            purchaseView.onAuthenticationItemClicked(provider);
        }
    };

}
