package com.calletro.storefront.model;

import com.calletro.model.APCategory;
import com.calletro.model.APModel;

public class PurchasableFactory {

    /**
     * null sells the whole app, a category its category, any other model itself; anything else is not sold.
     */
    public static PurchasableI getPurchaseableItem(Object item) {
        if (item == null) {
            return new PurchasableAppItems();
        } else if (item instanceof APCategory) {
            return new PurchasableCategoryItem((APCategory) item);
        } else if (item instanceof APModel) {
            return new PurchasableItem((APModel) item);
        }
        return null;
    }
}
