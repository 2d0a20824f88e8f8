package com.calletro.model.interfaces;

/**
 * An item a collection can hold.
 */
public interface Collectable {

    String getPromotionName();

    void setPromotionName(String promotionName);

    String getSubPromotionName();

    void setSubPromotionName(String subPromotionName);

    String getScreenId();
}
