package com.calletro.storefront.model;

import com.calletro.model.APModel;

/**
 * A purchasable built on a model (null for the whole app); its title and subtitle default to none.
 */
public abstract class PurchasableAPModel implements PurchasableI {
    protected APModel mApModel;

    public PurchasableAPModel(APModel apModel) {
        mApModel = apModel;
    }

    @Override
    public APModel getPurchasableItem() {
        return mApModel;
    }

    @Override
    public String getStoreFrontTitle() {
        return null;
    }

    @Override
    public String getStoreFrontSubTitle() {
        return null;
    }
}
