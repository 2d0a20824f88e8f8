package com.calletro.zapproot.datatype;

import android.support.v17.leanback.widget.HeaderItem;

import com.calletro.model.APModel;

/**
 * A browse header named after its model.
 */
public class APHeaderItem extends HeaderItem {
    public final APModel model;

    public APHeaderItem(APModel model) {
        super(model.getName());
        this.model = model;
    }
}
