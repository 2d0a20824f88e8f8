package com.calletro.genericapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.genericapp.fragments.base.GenericSetBaseFragment;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.genericapp.zapp.model.ZappScreen;

import java.util.List;

/**
 * The UI builder's home screen: the first general Zapp screen, unless a screen id is given.
 */
public class ComponentsBuilderFragment extends GenericSetBaseFragment {

    public static ComponentsBuilderFragment newInstance() {
        ComponentsBuilderFragment fragment = new ComponentsBuilderFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args.getString(GenericFragmentUtil.METADATA_JSON_KEY) == null) {
            String screenId = args.getString(GenericFragmentUtil.SCREEN_ID);
            if (screenId == null) {
                List<ZappScreen> screens = ScreensManager.getInstance().getScreenByType(ZappScreen.ZappScreenType.GENERAL);
                screenId = screens.isEmpty() ? null : screens.get(0).screenId;
            }
            args.putAll(GenericFragmentUtil.getGenericSetFragmentFromZappAPI(getActivity(), null, null, screenId, null).getArguments());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
