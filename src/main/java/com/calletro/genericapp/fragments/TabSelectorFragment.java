package com.calletro.genericapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.fragments.base.GenericSetBaseFragment;
import com.calletro.genericapp.utils.GenericFragmentUtil;

/**
 * A selector screen over a category: its metadata is built on the category given as
 * CATEGORY_DATA_SOURCE_ID.
 */
public class TabSelectorFragment extends GenericSetBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null && args.getString(GenericFragmentUtil.SOURCE_ID) == null) {
            args.putString(GenericFragmentUtil.SOURCE_ID, args.getString(GenericFragmentUtil.CATEGORY_DATA_SOURCE_ID));
            args.putString(GenericFragmentUtil.SOURCE_TYPE, ComponentMetaData.DataSourceType.CATEGORY.name());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
