package com.calletro.storefront.calledviewhandlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calletro.storefront.model.PurchasableI;

import java.lang.reflect.Method;

/**
 * The handler every base activity starts with: opens the storefront for a result and takes that
 * result. The storefront screen is an optional module, so it is reached by reflection, as
 * DefaultUrlSchemePolicy does; a failure launches nothing.
 */
public class StoreFrontDefaultHandler implements StoreFrontViewHandlerI {

    private final Activity activity;

    public StoreFrontDefaultHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openStoreFront(PurchasableI purchasableItem) {
        if (purchasableItem != null && purchasableItem.shouldOpenStoreFront()) {
            try {
                Method launch = Class.forName("com.calletro.storefront.view.APStoreFrontActivity")
                        .getMethod("launchStoreFrontActivity", Context.class, PurchasableI.class, boolean.class);
                launch.invoke(null, activity, purchasableItem, true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 2021 is the storefront's request code.
        return requestCode == 2021;
    }
}
