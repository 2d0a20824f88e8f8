package com.calletro.genericapp.fragments.settingsinnerfragments;

import com.calletro.genericapp.R;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Contact us: opens the contact screen through the plugin that holds its phone numbers, as the
 * plugin URL scheme does.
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
        Map<String, String> params = new HashMap<>();
        params.put("type", "general");
        params.put("action", "presentContactUs");
        PluginManager.getInstance().handlePluginScheme(getActivity(), Plugin.Type.GENERAL, null, params);
    }
}
