package com.calletro.genericapp.fragments.settingsinnerfragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;

import com.calletro.genericapp.R;

/**
 * About: the CMS description of the app and its version.
 */
public class SettingsAboutDetailsFragment extends SettingsDetailsFragment {

    public static SettingsAboutDetailsFragment newInstance(String description) {
        SettingsAboutDetailsFragment fragment = new SettingsAboutDetailsFragment();
        Bundle args = new Bundle();
        args.putString("description", description);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void refresh() {
        String version = "";
        try {
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // no version to show
        }
        String description = getArguments().getString("description");
        show(Html.fromHtml((description == null ? "" : description) + "<br><br>" + getString(R.string.settings_version, version)), null);
    }
}
