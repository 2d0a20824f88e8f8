package com.calletro.billing.v3.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases the billing service reports as owned, by SKU.
 */
public class Inventory {
    final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<>();

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    public List<String> getAllOwnedSkus() {
        return new ArrayList<>(mPurchaseMap.keySet());
    }

    void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }
}
