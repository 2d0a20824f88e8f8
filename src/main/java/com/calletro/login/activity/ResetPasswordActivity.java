/*
 * Asks for a numeric username and a country, formats the username through the chosen CountryInfo
 * and posts a JSON password-reset request. The country is picked from a NumberPicker dialog whose
 * position is kept in selectedCountryIndex, and onCreate preselects it from the SIM's country when
 * that country is found. ResetPasswordResponseListener receives the request's result, and
 * onResetEmailSent posts a ResetPasswordErrorDialogRunnable carrying the message to the main
 * thread. onCreate must bind the views before submit, validateInput or the loading methods run.
 */
package com.calletro.login.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calletro.login.LoginResources;
import com.calletro.login.LoginResources.LoginColors;
import com.calletro.login.LoginResources.LoginIds;
import com.calletro.login.LoginResources.LoginLayouts;
import com.calletro.login.ThumbTribeLoginProvider;
import com.calletro.login.countries.CountryRepository;
import com.calletro.login.model.CountryInfo;
import com.calletro.login.network.HttpClientWrapper;
import com.calletro.login.network.HttpRequestTask;
import com.calletro.util.server.ServerUtil;

import java.util.HashMap;

public class ResetPasswordActivity extends ThumbTribeActivity {

    /**
     * The host is picked once, when the class is initialised, from the debug flag.
     */
    private static final String RESET_PASSWORD_URL = (
            ThumbTribeLoginProvider.isDebug() ? "https://api-staging.example" : "https://api.example"
    ) + "/api/v1/crm/customers/reset/password";

    EditText usernameInput;
    EditText countryInput;
    private TextInputLayout usernameLayout;
    private View usernameUnderline;

    Button nextButton;

    /**
     * Index into the repository's country list, shared by the picker, which opens on it, and
     * submit, which uses it to choose the CountryInfo. It starts at 0, and onCreate replaces it
     * with the SIM country's index when that country is found.
     */
    int selectedCountryIndex = 0;
    String username = "";
    String countryCode = "";

    CountryRepository countries = new CountryRepository();

    /**
     * The range 0 to n-1 matches the displayed names array, so each wheel value is an index into
     * the visible country names; wrapping lets the wheel scroll from the last name back to the
     * first. The picker sits centred in a white FrameLayout; OK hands the activity and the picker
     * to ResetPasswordCountryPickerListener, and Cancel does nothing.
     */
    static void showCountryPicker(ResetPasswordActivity activity) {
        NumberPicker picker = (NumberPicker) activity.getLayoutInflater()
                .inflate(LoginLayouts.picker_view, null);
        picker.setMinValue(0);
        picker.setMaxValue(activity.countries.getVisibleCountryNames().length - 1);
        picker.setDisplayedValues(activity.countries.getVisibleCountryNames());
        picker.setWrapSelectorWheel(true);
        picker.setValue(activity.selectedCountryIndex);

        FrameLayout layout = new FrameLayout(activity);
        layout.addView(picker, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
        ));
        layout.setBackgroundColor(Color.WHITE);

        new AlertDialog.Builder(activity, LoginResources.LoginStyles.KweseLoginDialog)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new ResetPasswordCountryPickerListener(activity, picker))
                .setNegativeButton(android.R.string.cancel, null)
                .setTitle("Country")
                .show();
    }

    /**
     * Validation sees the raw digits; the country-specific formatting is applied only afterwards,
     * to the value that is actually sent.
     */
    public final void submit() {
        if (!validateInput()) {
            return;
        }

        // Disabled before the request so a second tap cannot send another reset; nothing in this
        // class enables it again.
        nextButton.setEnabled(false);

        CountryInfo country = countries.getCountryByIndex(selectedCountryIndex);
        username = country.formatUsername(usernameInput.getText().toString());
        // Both values are kept in fields as well as sent in the two-entry body.
        countryCode = country.countryCode;

        HashMap<String, String> headers = new HashMap<>(1);
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        HashMap<String, String> params = new HashMap<>(4);
        params.put("username", username);
        params.put("country", countryCode);

        final HttpRequestTask requestTask = new HttpRequestTask(
                RESET_PASSWORD_URL,
                HttpRequestTask.HttpMethod.POST,
                headers,
                params,
                ServerUtil.EncodingFormat.Default,
                new ResetPasswordResponseListener(this)
        );
        requestTask.client = new HttpClientWrapper();
        requestTask.execute();

        showLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LoginLayouts.reset_password_activity);

        findViewById(LoginIds.forgotten_scroll_view);
        usernameLayout = (TextInputLayout) findViewById(LoginIds.forgotten_input_user_layout);
        usernameUnderline = findViewById(LoginIds.forgotten_user_underline);
        usernameInput = (EditText) findViewById(LoginIds.forgotten_input_user);
        // Shows the username digits unmasked even if the input type would hide them.
        usernameInput.setTransformationMethod(new PlainTextTransformation());
        usernameInput.setOnEditorActionListener(new ResetPasswordEditorActionListener(this));
        countryInput = (EditText) findViewById(LoginIds.forgotten_country);
        nextButton = (Button) findViewById(LoginIds.forgotten_button_next);

        loadingWheel = (ProgressBar) findViewById(LoginIds.forgotten_loading_wheel);
        nextButton.setOnClickListener(new ResetPasswordClickListener(this));
        dimmedView = (RelativeLayout) findViewById(LoginIds.forgotten_dimmed_view);

        // The username field and the country field get different touch listeners.
        View.OnTouchListener touchListener = new ResetPasswordTouchListener(this);
        View.OnTouchListener touchToggleListener = new ResetPasswordTouchToggleListener(this);

        usernameInput.setOnTouchListener(touchListener);
        countryInput.setOnTouchListener(touchToggleListener);

        // The SIM's ISO country code is the starting guess for the country selection.
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = tm.getSimCountryIso();

        // Preselect the SIM's country, falling back to the current selection.
        CountryInfo country = countryCode != null ? countries.findCountry(countryCode) : null;
        // Without a usable SIM country, the entry at the current index is shown instead, which is
        // index 0 on first creation.
        if (country == null) {
            country = countries.getCountryByIndex(selectedCountryIndex);
        } else {
            selectedCountryIndex = country.index;
        }

        countryInput.setText(country.getName());
        // getIdentifier returns 0 when no drawable has that name, and passing 0 as the left
        // drawable shows no flag.
        int resId = getResources().getIdentifier(country.flagResourceName, "drawable", getPackageName());
        countryInput.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    /**
     * Only the username input is locked; the country field's focus is left unchanged.
     */
    @Override
    protected final void showLoading() {
        usernameInput.setFocusable(false);
        usernameInput.setFocusableInTouchMode(false);

        super.showLoading();
    }

    @Override
    protected final void hideLoading() {
        usernameInput.setFocusable(true);
        usernameInput.setFocusableInTouchMode(true);

        super.hideLoading();
    }

    /**
     * Accepts only digits, at least eight of them: "12345678" passes, "1234567" fails on length
     * and "1234567a" fails on the letter.
     */
    public final boolean validateInput() {
        boolean isValid = true;

        String username = usernameInput.getText().toString();

        if (!(username.length() >= 8 && username.matches("[0-9]+"))) {
            usernameLayout.setError("at least 8 numbers");
            usernameUnderline.setBackgroundColor(ResourcesCompat.getColor(
                    getResources(),
                    LoginColors.kwese_error_red,
                    null
            ));
            isValid = false;
        } else {
            usernameLayout.setError(null);
            usernameUnderline.setBackgroundColor(ResourcesCompat.getColor(
                    getResources(),
                    LoginColors.kwese_brand_purple,
                    null
            ));
        }

        return isValid;
    }

    /**
     * Posts the dialog runnable to the main thread so it can show UI, whatever thread calls this
     * method.
     */
    public final void onResetEmailSent(String message) {
        new Handler(getMainLooper()).post(new ResetPasswordErrorDialogRunnable(this, message));
    }
}
