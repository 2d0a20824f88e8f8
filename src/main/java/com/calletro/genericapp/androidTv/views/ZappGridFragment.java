package com.calletro.genericapp.androidTv.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.calletro.genericapp.zapp.model.ZappScreen;

/**
 * A TV Zapp screen whose rows are grids, as many columns wide as the component's rules say (3
 * without).
 */
public class ZappGridFragment extends ZappDetailRowsFragment {

    @Override
    protected ViewGroup createRow(Context context, ZappScreen.ZappUiComponent component) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(component.rules != null && component.rules.numOfColumns > 0 ? component.rules.numOfColumns : 3);
        return grid;
    }
}
