package com.calletro.model;

/**
 * A purchase offer of the account. is_ars "true" marks an auto-renewable subscription.
 */
public class APVoucherTemplate extends APModel {

    protected String product_identifier;
    protected String market_product_identifier;
    protected String is_ars;
    protected String voucher_params;
    protected boolean enabled;

    public String getProduct_identifier() {
        return product_identifier;
    }

    public String getMarket_product_identifier() {
        return market_product_identifier;
    }

    public String getIs_ars() {
        return is_ars;
    }

    /**
     * The JSON params sent along with a purchase of this template.
     */
    public String getVoucherParams() {
        return voucher_params;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
