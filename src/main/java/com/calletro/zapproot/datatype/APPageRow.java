package com.calletro.zapproot.datatype;

import android.support.v17.leanback.widget.PageRow;

import com.calletro.model.APModel;

/**
 * A browse row whose page shows one model.
 */
public class APPageRow extends PageRow {
    public final APModel model;

    public APPageRow(APHeaderItem header, APModel model) {
        super(header);
        this.model = model;
    }
}
