package com.calletro.genericapp.fragments.settingsinnerfragments;

import android.content.Intent;

import com.calletro.genericapp.R;
import com.calletro.screens.contact.ContactUsActivity;

/**
 * Contact us: opens the contact screen.
 */
public class SettingsContactUsDetailsFragment extends SettingsDetailsFragment {

    public static SettingsContactUsDetailsFragment newInstance() {
        return new SettingsContactUsDetailsFragment();
    }

    @Override
    protected void refresh() {
        show(getString(R.string.settings_contact_us_text), getString(R.string.settings_contact_us));
    }

    @Override
    protected void onAction() {
        startActivity(new Intent(getActivity(), ContactUsActivity.class));
    }
}
