package com.calletro.genericapp.fragments.settingsinnerfragments;

import com.calletro.genericapp.R;
import com.calletro.util.FacebookUtil;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebook.permissions.APPermissionsType;

/**
 * Facebook: whether the app holds a Facebook session, and connecting it.
 */
public class SettingsFacebookDetailsFragment extends SettingsDetailsFragment {

    public static SettingsFacebookDetailsFragment newInstance() {
        return new SettingsFacebookDetailsFragment();
    }

    @Override
    protected void refresh() {
        if (FacebookUtil.isTokenValid(APPermissionsType.Basic.getPermissions())) {
            show(getString(R.string.settings_connected), null);
        } else {
            show(getString(R.string.settings_not_connected), getString(R.string.settings_connect));
        }
    }

    @Override
    protected void onAction() {
        FacebookUtil.updateTokenIfNeeded(getActivity(), APPermissionsType.Basic, new FBAuthoriziationListener() {
            @Override
            public void onSuccess() {
                refresh();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(Exception e) {
                show(e.getMessage(), getString(R.string.settings_connect));
            }
        });
    }
}
