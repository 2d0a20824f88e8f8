package com.calletro.storefront.calledviewhandlers;

import android.content.Intent;

import com.calletro.storefront.model.PurchasableI;

/**
 * Opens the storefront for an item and handles the storefront's activity result.
 */
public interface StoreFrontViewHandlerI {

    void openStoreFront(PurchasableI purchasableItem);

    boolean handleActivityResult(int requestCode, int resultCode, Intent data);
}
