package com.calletro.billing.v3.handlers;

import com.calletro.billing.v3.util.Purchase;

public interface APQueryInventoryFinishedHandler {
    void onInventoryEmpty();

    void onInventoryQueryFailed();

    /**
     * True when the purchase was taken care of; the rest of the inventory is then skipped.
     */
    boolean onUnconsumedPurchaseFound(Purchase purchase);
}
