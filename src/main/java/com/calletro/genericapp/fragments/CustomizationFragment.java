package com.calletro.genericapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.genericapp.fragments.base.GenericSetBaseFragment;
import com.calletro.genericapp.utils.GenericFragmentUtil;

/**
 * The customization screen, built from the "customization" generic set metadata.
 */
public class CustomizationFragment extends GenericSetBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() == null) {
            setArguments(GenericFragmentUtil.getGenericSetFragment(getActivity(), null, null, "customization").getArguments());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
