package com.calletro.billing.v3.handlers;

import com.calletro.billing.v3.util.Purchase;

public interface APPurchaseFinishedHandler {
    void onIabPurchaseSucceeded(Purchase purchase);

    void onIabPurchaseFailed();
}
