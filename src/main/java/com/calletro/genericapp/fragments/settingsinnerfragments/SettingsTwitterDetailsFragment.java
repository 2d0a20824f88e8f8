package com.calletro.genericapp.fragments.settingsinnerfragments;

import com.calletro.genericapp.R;
import com.calletro.util.TwitterUtil;
import com.calletro.util.twitter.TwitterAuthenticationUtil;

/**
 * Twitter: whether the app holds a Twitter session, and connecting it.
 */
public class SettingsTwitterDetailsFragment extends SettingsDetailsFragment {

    public static SettingsTwitterDetailsFragment newInstance() {
        return new SettingsTwitterDetailsFragment();
    }

    @Override
    protected void refresh() {
        if (TwitterUtil.isAuthenticated()) {
            show(getString(R.string.settings_connected), null);
        } else {
            show(getString(R.string.settings_not_connected), getString(R.string.settings_connect));
        }
    }

    @Override
    protected void onAction() {
        TwitterAuthenticationUtil.logIn(getActivity(), new TwitterAuthenticationUtil.TwitterLoginListener() {
            @Override
            public void onSuccess() {
                refresh();
            }

            @Override
            public void onError() {
                refresh();
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
