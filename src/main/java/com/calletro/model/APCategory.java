package com.calletro.model;

import com.calletro.model.interfaces.Collectable;

import java.util.List;

/**
 * A CMS category: a node of the content tree (its child categories and VOD items), a link, or an
 * Atom feed (its link_url).
 */
public class APCategory extends APModel implements Collectable {

    public enum Natures {
        TopLevel, Show, Season, AtomFeed
    }

    protected Natures nature;
    protected String free;
    protected String link_url;
    protected APLink link;
    protected List<APCategory> children;
    protected List<APVodItem> vod_items;
    protected String promotion_name;
    protected String sub_promotion_name;

    public Natures getNature() {
        return nature;
    }

    public boolean isAtomCategory() {
        return nature == Natures.AtomFeed;
    }

    /**
     * True when the CMS flag is "1".
     */
    public boolean isFree() {
        return translateStringBoolean(free);
    }

    public String getLink_url() {
        return link_url;
    }

    public APLink getLink() {
        return link;
    }

    public List<APCategory> getChildren() {
        return children;
    }

    public List<APVodItem> getVod_items() {
        return vod_items;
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
