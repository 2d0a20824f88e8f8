package com.calletro.storefront.model;

import com.calletro.model.APModel;

import java.io.Serializable;
import java.util.Map;

/**
 * An item the storefront sells; travels in intent extras, so it is Serializable.
 */
public interface PurchasableI extends Serializable {

    boolean shouldOpenStoreFront();

    String getItemContentAnalytics();

    Map<String, String> getItemDictionaryAnalytics();

    APModel getPurchasableItem();

    String getStoreFrontTitle();

    String getStoreFrontSubTitle();
}
