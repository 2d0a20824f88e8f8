package com.calletro.model;

import java.util.List;

/**
 * Holds the voucher templates of an account, which the server sends as a bare array.
 */
public class APvoucherTemplateListWrapper extends APModel {

    protected List<APVoucherTemplate> voucherTemplateList;

    public void setVoucherTemplateList(List<APVoucherTemplate> voucherTemplateList) {
        this.voucherTemplateList = voucherTemplateList;
    }

    public List<APVoucherTemplate> getVoucherTemplateList() {
        return voucherTemplateList;
    }
}
