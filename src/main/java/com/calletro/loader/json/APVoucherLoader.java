package com.calletro.loader.json;

import com.calletro.model.APModel;
import com.calletro.model.APVoucher;

/**
 * JSON wrapper of a voucher, as the server nests it: {"voucher": {...}}.
 */
public class APVoucherLoader extends APLoader {

    public APVoucher voucher;

    @Override
    public APModel getBean() {
        return voucher;
    }

    @Override
    protected void handleLoadResult(APLoader loader) {
        voucher = (APVoucher) loader.getBean();
    }
}
