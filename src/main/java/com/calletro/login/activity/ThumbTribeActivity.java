/*
 * Base for the login screens. It provides the loading overlay, the new-customer flag, token
 * storage through the active login plugin and an orientation chosen from screen size. Subclasses
 * must assign loadingWheel and dimmedView before calling showLoading or hideLoading.
 */
package com.calletro.login.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.login.ThumbTribeLoginProvider;
import com.calletro.plugin_manager.login.LoginContract;
import com.calletro.plugin_manager.login.LoginManager;

public class ThumbTribeActivity extends APBaseActivity {

    protected ProgressBar loadingWheel;
    protected RelativeLayout dimmedView;

    private boolean newCustomer = false;

    protected final void setNewCustomer(boolean newCustomer) {
        this.newCustomer = newCustomer;
    }

    protected final boolean isNewCustomer() {
        return this.newCustomer;
    }

    /**
     * The token is handed on only when the active login plugin is a ThumbTribeLoginProvider;
     * otherwise nothing is stored.
     */
    protected static void persistToken(String username, String responseBody) {
        LoginContract loginPlugin = LoginManager.getLoginPlugin();
        if (loginPlugin != null && loginPlugin instanceof ThumbTribeLoginProvider) {
            ((ThumbTribeLoginProvider) loginPlugin).persistToken(username, responseBody);
        }
    }

    /**
     * Makes the overlay visible and fades it to full opacity over 300 ms; ThumbTribeFadeInListener
     * receives the animation callbacks. The wheel is not changed here.
     */
    protected void showLoading() {
        dimmedView.setVisibility(View.VISIBLE);
        dimmedView.animate()
                .alpha(1)
                .setDuration(300)
                .setListener(new ThumbTribeFadeInListener(this));
    }

    /**
     * Hides the wheel at once, then, after a 150 ms delay, fades the overlay to transparent over
     * 300 ms.
     */
    protected void hideLoading() {
        loadingWheel.setVisibility(View.GONE);
        dimmedView.animate()
                .alpha(0)
                .setDuration(300)
                .setStartDelay(150)
                .setListener(new ThumbTribeFadeOutListener(this));
    }

    /**
     * True only when this screen is flagged for a new customer and the provider's registration
     * switch is on.
     */
    protected final boolean isNewCustomerRegistrationEnabled() {
        return isNewCustomer() &&
                ThumbTribeLoginProvider.isZappNewCustomerRegistrationEnabled();
    }

    // Shows the input as plain text.
    protected final class PlainTextTransformation extends PasswordTransformationMethod {

        @Override
        public final CharSequence getTransformation(CharSequence source, View view) {
            return source;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Large screens run in landscape, smaller ones in portrait.
        this.setRequestedOrientation(
                (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                        Configuration.SCREENLAYOUT_SIZE_LARGE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        );
    }
}
