package com.calletro.storefront.view.adapter.holders;

import android.view.View;

public class RedeemHolder extends BaseHolder {
    public RedeemHolder(View itemView) {
        super(itemView);
    }
}
