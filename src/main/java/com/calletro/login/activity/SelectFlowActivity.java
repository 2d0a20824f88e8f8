/*
 * Start screen that offers login, new-customer registration and existing-customer registration. It
 * reads a Playable from the intent, passes it on to the next screen and then finishes itself. The
 * two registration buttons show two-line HTML captions built from string resources.
 */
package com.calletro.login.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.Button;

import com.calletro.login.LoginResources;
import com.calletro.login.LoginResources.LoginIds;
import com.calletro.login.LoginResources.LoginStrings;
import com.calletro.plugin_manager.playersmanager.Playable;

public class SelectFlowActivity extends ThumbTribeActivity {

    /**
     * Read from the "playable" extra in onCreate, and passed on unchanged by both open methods.
     */
    Playable playable;
    private Button loginButton;
    Button newRegisterButton;
    private Button existingRegisterButton;

    /**
     * Calling finish after startActivity removes this screen, so pressing Back from login does not
     * come back here.
     */
    static void openLogin(SelectFlowActivity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("playable", activity.playable);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Passes the current new-customer flag under the same "new_customer" key that RegisterActivity
     * reads.
     */
    static void openRegistration(SelectFlowActivity activity) {
        Intent intent = new Intent(activity, UsernameCheckActivity.class);
        intent.putExtra("playable", activity.playable);
        intent.putExtra("new_customer", activity.isNewCustomer());
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * On API 24 and later, the flag-taking overload is called with the legacy mode; older releases
     * only have the one-argument form.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String string) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(string);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LoginResources.LoginLayouts.select_flow_activity);

        playable = (Playable) getIntent().getSerializableExtra("playable");

        findViewById(LoginIds.scroll_view);
        loginButton = (Button) findViewById(LoginIds.button_login);
        newRegisterButton = (Button) findViewById(LoginIds.button_new_register);
        existingRegisterButton = (Button) findViewById(LoginIds.button_existing_register);

        String newCaption = getResources().getString(LoginStrings.new_customer_button_caption);
        String newDescription = getResources().getString(LoginStrings.new_customer_button_description);
        String existingCaption = getResources().getString(LoginStrings.existing_customer_button_caption);
        String existingDescription = getResources().getString(LoginStrings.existing_customer_button_description);

        // Each caption is bold and large, followed by a blank line and the description in small
        // text; for a caption "New" and a description "Sign up", the markup is
        // "<b><big>New</big></b><br /><small><br />Sign up</small><br />".
        String newContent = "<b><big>" + newCaption + "</big></b><br />" +
                "<small><br />" + newDescription + "</small><br />";

        String existingContent = "<b><big>" + existingCaption + "</big></b><br />" +
                "<small><br />" + existingDescription + "</small><br />";

        newRegisterButton.setText(fromHtml(newContent));
        existingRegisterButton.setText(fromHtml(existingContent));

        loginButton.setOnClickListener(new SelectFlowBackClickListener(this));

        // Both registration buttons share a single listener.
        SelectFlowClickListener flowClickListener = new SelectFlowClickListener(this);
        newRegisterButton.setOnClickListener(flowClickListener);
        existingRegisterButton.setOnClickListener(flowClickListener);
    }
}
