package com.calletro.storefront.view.adapter.holders;

import android.view.View;

public class AuthenticationProviderHolder extends BaseHolder {
    public AuthenticationProviderHolder(View itemView) {
        super(itemView);
    }
}
