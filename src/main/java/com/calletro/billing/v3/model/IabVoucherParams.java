package com.calletro.billing.v3.model;

/**
 * The voucher params a purchase carries as its developer payload (JSON).
 */
public class IabVoucherParams {
    protected String timestamp;
    protected String voucher_domain_id;
    protected String voucher_domain_type;

    public String getTimestamp() {
        return timestamp;
    }

    public String getVoucherDomainId() {
        return voucher_domain_id;
    }

    public String getVoucherDomainType() {
        return voucher_domain_type;
    }
}
