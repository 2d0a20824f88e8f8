/*
 * Plugin entry point that keeps the configured contact-number text in a static field and, when a
 * scheme arrives with type "general" and action "presentContactUs", opens the contact screen. The
 * contact item loader reads that text through phoneNumbers(), so configuration must be set before
 * the screen loads its items.
 */
package com.calletro.screens;

import android.content.Context;
import android.content.Intent;

import com.calletro.plugin_manager.PluginI;
import com.calletro.plugin_manager.PluginSchemeI;
import com.calletro.screens.contact.ContactUsActivity;

import java.util.Map;

public class KweseScreens implements PluginI, PluginSchemeI {

    private static String PHONE_NUMBERS_KEY = "phone_numbers";

    private static String phoneNumbers;

    public static String phoneNumbers() {
        return phoneNumbers;
    }

    @Override
    public boolean handlePluginScheme(Context context, Map<String, String> params) {
        String type = params.get("type");
        String action = params.get("action");

        if ("general".equals(type)) {

            if ("presentContactUs".equals(action)) {
                context.startActivity(new Intent(context, ContactUsActivity.class));
            }
        }

        // Returns true for every scheme, whether or not it started anything.
        return true;
    }

    @Override
    public void setPluginConfigurationParams(Map configurationParams) {
        phoneNumbers = (String) configurationParams.get(PHONE_NUMBERS_KEY);
    }
}
