package com.calletro.model;

import com.calletro.model.interfaces.Collectable;

import java.util.ArrayList;
import java.util.List;

/**
 * A CMS collection: one page of items (vod items, channels, categories) with its pagination.
 */
public class APCollection extends APModel implements Collectable {

    protected List<Collectable> results = new ArrayList<Collectable>();
    protected APPagination pagination;
    protected String promotion_name;
    protected String sub_promotion_name;

    /**
     * The items, typed as the caller reads them (Collectable or APModel).
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getResults() {
        return (List<T>) results;
    }

    public APPagination getPagination() {
        return pagination;
    }

    @Override
    public String getPromotionName() {
        return promotion_name;
    }

    @Override
    public void setPromotionName(String promotionName) {
        this.promotion_name = promotionName;
    }

    @Override
    public String getSubPromotionName() {
        return sub_promotion_name;
    }

    @Override
    public void setSubPromotionName(String subPromotionName) {
        this.sub_promotion_name = subPromotionName;
    }
}
