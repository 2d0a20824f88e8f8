package com.calletro.genericapp.fragments.settingsinnerfragments;

import com.calletro.genericapp.R;
import com.calletro.plugin_manager.login.LoginContract;
import com.calletro.plugin_manager.login.LoginManager;

/**
 * The account: whether the user is signed in through the login plugin, with sign-in or sign-out.
 */
public class SettingsLoginDetailsFragment extends SettingsDetailsFragment {

    public static SettingsLoginDetailsFragment newInstance() {
        return new SettingsLoginDetailsFragment();
    }

    @Override
    protected void refresh() {
        LoginContract login = LoginManager.getLoginPlugin();
        if (login == null) {
            show(getString(R.string.settings_login_unavailable), null);
        } else if (login.isTokenValid()) {
            show(getString(R.string.settings_logged_in), getString(R.string.settings_logout));
        } else {
            show(getString(R.string.settings_logged_out), getString(R.string.settings_login));
        }
    }

    @Override
    protected void onAction() {
        LoginContract login = LoginManager.getLoginPlugin();
        if (login.isTokenValid()) {
            if (login.logout(getActivity())) {
                LoginManager.notifyUserLogout(getActivity());
            }
            refresh();
        } else {
            login.login(getActivity(), null);
        }
    }
}
