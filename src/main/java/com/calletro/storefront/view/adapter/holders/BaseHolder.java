package com.calletro.storefront.view.adapter.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calletro.util.OSUtil;

/**
 * A storefront row; every row shows its title in storefront_item_title.
 */
public class BaseHolder extends RecyclerView.ViewHolder {
    public TextView titleText;

    public BaseHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(OSUtil.getResourceId("storefront_item_title"));
    }
}
