package com.calletro.storefront.calledviewhandlers;

import android.content.Context;
import android.content.Intent;

import com.calletro.activities.base.interfaces.APBaseActivityStoreFrontI;
import com.calletro.storefront.model.PurchasableI;
import com.calletro.storefront.view.APStoreFrontActivity;

/**
 * Opens the storefront without waiting for its result (a URL scheme, a subscription offer).
 */
public class StoreFrontNoResultHandler implements StoreFrontViewHandlerI {
    Context context;

    public StoreFrontNoResultHandler(Context context) {
        this.context = context;
    }

    @Override
    public void openStoreFront(PurchasableI purchasableItem) {
        if (purchasableItem != null && purchasableItem.shouldOpenStoreFront()) {
            boolean lockPassed = context instanceof APBaseActivityStoreFrontI && ((APBaseActivityStoreFrontI) context).getParentLockPassed();
            APStoreFrontActivity.launchStoreFrontActivity(context, purchasableItem, !lockPassed, false);
        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
