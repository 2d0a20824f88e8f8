/*
 * Collects a password, an email and, for new customers, a first and last name, validates them and
 * posts a JSON registration request; the username, country, account number, OTP and phone come
 * from intent extras read in onCreate. Listener objects built around this activity receive the
 * network and UI events. onTokenReceived stores the token through the base class, then saves or
 * clears remembered user data according to the remember_me extra, and posts a RegisterPlayRunnable
 * on the main thread. onCreate must bind the views before submit, validateInputs, showLoading or
 * hideLoading run, because each of them dereferences those fields.
 */
package com.calletro.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.calletro.login.storage.UserStoreManager;
import com.calletro.util.StringUtil;
import com.calletro.util.server.ServerUtil;

import java.util.HashMap;

public class RegisterActivity extends ThumbTribeActivity {

    /**
     * Both endpoint strings pick the staging or production host once, when the class is
     * initialised, from ThumbTribeLoginProvider.isDebug(); changing the debug flag later does not
     * change them.
     */
    private static final String REGISTRATION_URL = (
            ThumbTribeLoginProvider.isDebug() ? "https://api-staging.example" : "https://api.example"
    ) + "/api/v1/crm/customers/complete/registration";

    /**
     * Same host choice as REGISTRATION_URL; requestToken posts the OAuth password grant here.
     */
    static final String TOKEN_URL = (
            ThumbTribeLoginProvider.isDebug() ? "https://api-staging.example" : "https://api.example"
    ) + "/oauth/token";

    /**
     * Filled from intent extras in onCreate and sent unchanged in the registration body;
     * getStringExtra returns null for a missing extra, so the empty-string defaults do not survive
     * onCreate.
     */
    String username = "";
    private String country = "";
    private String serialOrArNumber = "";
    private String otp = "";
    private String phone = "";
    /**
     * Set from the password input in submit; onTokenReceived saves this value when remember-me is
     * on, so it has to be assigned before a token arrives.
     */
    String password = "";
    private String email = "";
    /**
     * Copied from the name inputs only when new-customer registration is enabled, both in
     * validateInputs and in submit; otherwise they stay empty and are still sent as empty strings.
     */
    private String firstName = "";
    private String lastName = "";
    /**
     * Starts false; while it is false, submit shows a dialog and sends nothing.
     */
    boolean termsAccepted = false;

    Button submitButton;
    private Button termsLinkButton;

    private TextInputLayout passwordLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout nameLayout;
    private TextInputLayout surnameLayout;
    private View passwordUnderline;
    private View emailUnderline;
    private View nameUnderline;
    private View surnameUnderline;

    EditText passwordInput;
    EditText emailInput;
    EditText nameInput;
    EditText surnameInput;

    private CheckBox termsCheckBox;
    /**
     * Copied from the remember_me extra, default false; onTokenReceived uses it to choose between
     * saving the credentials and deleting remembered data.
     */
    private boolean rememberMe;

    /**
     * Turns the country extra into a CountryInfo so its dialing code can be saved with the user.
     */
    private CountryRepository countries = new CountryRepository();

    static void showTerms(RegisterActivity activity) {
        activity.startActivity(new Intent(activity, TermsActivity.class));
    }

    /**
     * Builds an OAuth password-grant form with the fixed grant_type "password" and scope "openid"
     * plus the given credentials; RegisterTokenResponseListener, bound to the activity, receives
     * the result. new Handler() binds to the calling thread's Looper, so the caller's thread must
     * have one.
     */
    static void requestToken(RegisterActivity activity, String username, String password) {
        HashMap<String, String> headers = new HashMap<>(1);
        headers.put("Accept", "application/json");
        HashMap<String, String> params = new HashMap<>(4);
        params.put("grant_type", "password");
        params.put("scope", "openid");
        params.put("username", username);
        params.put("password", password);
        // The task is not executed here; RegisterTaskStarter receives it and is posted to run 4000
        // ms, that is 4 seconds, later.
        HttpRequestTask requestTask = new HttpRequestTask(
                TOKEN_URL,
                HttpRequestTask.HttpMethod.POST,
                headers,
                params,
                ServerUtil.EncodingFormat.Default,
                new RegisterTokenResponseListener(activity)
        );
        // The token request is handed to a runnable that runs after a delay.
        new Handler().postDelayed(new RegisterTaskStarter(activity, requestTask), 4000L);
    }

    /**
     * Steps run in a fixed order: validate, check the terms, lock the button, read the fields,
     * send the request, then show the overlay. Any failed check returns before the button is
     * disabled, so the user can correct the input and tap again.
     */
    public final void submit() {

        // Validation runs before the terms check, so field errors appear even when the terms box
        // is unchecked.
        if (!validateInputs()) {
            return;
        }

        if (!termsAccepted) {
            new AlertDialog.Builder(this, LoginResources.LoginStyles.KweseLoginDialog)
                    .setTitle("Terms & Conditions")
                    .setMessage("Please accept the terms and conditions.")
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }

        // Disabled before the request so repeated taps cannot post the registration twice; nothing
        // in this class enables it again.
        submitButton.setEnabled(false);

        // Stored in the field rather than a local because onTokenReceived reads this.password
        // later.
        password = passwordInput.getText().toString();
        email = emailInput.getText().toString();

        // When new-customer registration is off, the names keep their current values, which are
        // empty by default.
        if (isNewCustomerRegistrationEnabled()) {
            firstName = nameInput.getText().toString();
            lastName = surnameInput.getText().toString();
        }

        HashMap<String, String> headers = new HashMap<>(1);
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        // Nine entries go in the body: the seven account values plus firstName and lastName, which
        // are sent even when empty for existing customers.
        HashMap<String, String> params = new HashMap<>(7);
        params.put("username", username);
        params.put("phone", phone);
        params.put("country", country);
        params.put("password", password);
        params.put("otp", otp);
        params.put("email", email);
        params.put("serialOrARNumber", serialOrArNumber);
        params.put("firstName", firstName);
        params.put("lastName", lastName);

        final HttpRequestTask requestTask = new HttpRequestTask(
                REGISTRATION_URL,
                HttpRequestTask.HttpMethod.POST,
                headers,
                params,
                ServerUtil.EncodingFormat.Default,
                new RegisterResponseListener(this)
        );
        // The request's client is assigned before execute starts the task.
        requestTask.client = new HttpClientWrapper();
        requestTask.execute();

        // Called after execute; it locks every input and fades in the dimmed overlay while the
        // request is in flight.
        showLoading();
    }

    /**
     * setContentView must come before every findViewById, and setNewCustomer must run before the
     * isNewCustomerRegistrationEnabled check below, or the name fields would never be shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        username = getIntent().getStringExtra("user");
        country = getIntent().getStringExtra("country");
        serialOrArNumber = getIntent().getStringExtra("account");
        otp = getIntent().getStringExtra("otp");
        phone = getIntent().getStringExtra("phone");
        rememberMe = getIntent().getBooleanExtra("remember_me", false);

        setContentView(LoginLayouts.register_activity);
        setNewCustomer(getIntent().getBooleanExtra("new_customer", false));

        findViewById(LoginIds.submit_scroll_view);

        passwordLayout = (TextInputLayout) findViewById(LoginIds.submit_password_layout);
        passwordUnderline = findViewById(LoginIds.submit_password_underline);

        emailLayout = (TextInputLayout) findViewById(LoginIds.submit_email_layout);
        emailUnderline = findViewById(LoginIds.submit_email_underline);

        nameLayout = (TextInputLayout) findViewById(LoginIds.submit_name_layout);
        nameUnderline = findViewById(LoginIds.submit_name_underline);
        surnameLayout = (TextInputLayout) findViewById(LoginIds.submit_surname_layout);
        surnameUnderline = findViewById(LoginIds.submit_surname_underline);

        termsCheckBox = (CheckBox) findViewById(LoginIds.checkbox);

        passwordInput = (EditText) findViewById(LoginIds.submit_input_password);
        emailInput = (EditText) findViewById(LoginIds.submit_input_email);

        nameInput = (EditText) findViewById(LoginIds.submit_input_name);
        surnameInput = (EditText) findViewById(LoginIds.submit_input_surname);

        // The name layouts are made visible only here; otherwise they keep the visibility set in
        // the layout file.
        if (isNewCustomerRegistrationEnabled()) {
            nameLayout.setVisibility(View.VISIBLE);
            surnameLayout.setVisibility(View.VISIBLE);
        }

        emailInput.setOnEditorActionListener(new RegisterEditorActionListener(this));

        submitButton = (Button) findViewById(LoginIds.submit_button_submit);
        termsLinkButton = (Button) findViewById(LoginIds.link_terms);

        loadingWheel = (ProgressBar) findViewById(LoginIds.submit_loading_wheel);
        submitButton.setOnClickListener(new RegisterClickListener(this));
        termsLinkButton.setOnClickListener(new RegisterOptionClickListener(this));

        dimmedView = (RelativeLayout) findViewById(LoginIds.submit_dimmed_view);

        termsCheckBox.setOnCheckedChangeListener(new RegisterCheckedListener(this));

        // One listener instance is shared by all four inputs.
        RegisterTouchListener touchListener = new RegisterTouchListener(this);
        passwordInput.setOnTouchListener(touchListener);
        emailInput.setOnTouchListener(touchListener);
        nameInput.setOnTouchListener(touchListener);
        surnameInput.setOnTouchListener(touchListener);
    }

    /**
     * Focus is removed from all four inputs, including name fields that may be hidden, before the
     * base class fades in the overlay, so no field can be edited during the request.
     */
    @Override
    protected final void showLoading() {
        passwordInput.setFocusable(false);
        passwordInput.setFocusableInTouchMode(false);
        emailInput.setFocusable(false);
        emailInput.setFocusableInTouchMode(false);
        nameInput.setFocusable(false);
        nameInput.setFocusableInTouchMode(false);
        surnameInput.setFocusable(false);
        surnameInput.setFocusableInTouchMode(false);

        super.showLoading();
    }

    /**
     * Restores focus on the inputs but does not re-enable submitButton.
     */
    @Override
    protected final void hideLoading() {
        passwordInput.setFocusable(true);
        passwordInput.setFocusableInTouchMode(true);
        emailInput.setFocusable(true);
        emailInput.setFocusableInTouchMode(true);
        nameInput.setFocusable(true);
        nameInput.setFocusableInTouchMode(true);
        surnameInput.setFocusable(true);
        surnameInput.setFocusableInTouchMode(true);

        super.hideLoading();
    }

    /**
     * Checks every field instead of stopping at the first failure, so all errors show at once. A
     * failing field gets error text and a red underline; a passing one has its error cleared and
     * the brand purple underline restored. It also writes firstName and lastName as a side effect.
     */
    public final boolean validateInputs() {
        boolean isValid = true;

        String password = passwordInput.getText().toString();
        String email = emailInput.getText().toString();

        // Lookaheads require at least one letter, one digit and one listed symbol, and the whole
        // string must be at least 6 characters taken from letters, digits and those symbols. For
        // example, "abc12!" passes, "abcdef" fails (no digit or symbol) and "ab1!" fails (too
        // short).
        String passwordPattern = "^(?=.*[a-zA-Z])(?=.*\\d)(?=.*[-!\"#$%&\\'()*+,.\\/:;<=>?@\\[^_`{|}~\\]\\*])[-A-Za-z\\d!\"#$%&\\'()*+,.\\/:;<=>?@\\[^_`{|}~\\]\\*]{6,}";
        String emailPattern = "^.+@([A-Za-z0-9-]+\\.)+[A-Za-z]{2}[A-Za-z]*$";

        if (!password.matches(passwordPattern)) {
            passwordLayout.setError("at least 6 characters with a number & symbol");
            passwordUnderline.setBackgroundColor(ResourcesCompat.getColor(
                    getResources(),
                    LoginColors.kwese_error_red,
                    null
            ));
            isValid = false;
        } else {
            passwordLayout.setError(null);
            passwordUnderline.setBackgroundColor(ResourcesCompat.getColor(
                    getResources(),
                    LoginColors.kwese_brand_purple,
                    null
            ));
        }

        if (!email.matches(emailPattern)) {
            emailLayout.setError("incorrect format");
            emailUnderline.setBackgroundColor(ResourcesCompat.getColor(
                    getResources(),
                    LoginColors.kwese_error_red,
                    null
            ));
            isValid = false;
        } else {
            emailLayout.setError(null);
            emailUnderline.setBackgroundColor(ResourcesCompat.getColor(
                    getResources(),
                    LoginColors.kwese_brand_purple,
                    null
            ));
        }

        // The name checks apply only to new customers on a build with that registration enabled;
        // for everyone else the hidden name fields are ignored.
        if (isNewCustomerRegistrationEnabled()) {
            firstName = nameInput.getText().toString();
            lastName = surnameInput.getText().toString();

            if (StringUtil.isEmpty(firstName)) {
                nameLayout.setError("should not be empty");
                nameUnderline.setBackgroundColor(ResourcesCompat.getColor(
                        getResources(),
                        LoginColors.kwese_error_red,
                        null
                ));
                isValid = false;
            } else {
                nameLayout.setError(null);
                nameUnderline.setBackgroundColor(ResourcesCompat.getColor(
                        getResources(),
                        LoginColors.kwese_brand_purple,
                        null
                ));
            }

            if (StringUtil.isEmpty(lastName)) {
                surnameLayout.setError("should not be empty");
                surnameUnderline.setBackgroundColor(ResourcesCompat.getColor(
                        getResources(),
                        LoginColors.kwese_error_red,
                        null
                ));
                isValid = false;
            } else {
                surnameLayout.setError(null);
                surnameUnderline.setBackgroundColor(ResourcesCompat.getColor(
                        getResources(),
                        LoginColors.kwese_brand_purple,
                        null
                ));
            }
        }

        return isValid;
    }

    /**
     * Persists the token response first, then handles the remembered user data, and finally hands
     * control to the UI thread.
     */
    public final void onTokenReceived(String responseBody) {
        persistToken(username, responseBody);

        if (rememberMe) {
            // The country code from the extras is looked up to supply the dialing code stored with
            // the phone and password.
            CountryInfo country = countries.findCountry(this.country);
            UserStoreManager.getStoreManager();
            UserStoreManager.saveUser(phone, this.password, country.dialingCode);
        } else {
            UserStoreManager.getStoreManager();
            UserStoreManager.deleteRememberMeUserData();
        }

        // Posting through a main-looper Handler makes the runnable run on the UI thread, whatever
        // thread delivered the response.
        new Handler(getMainLooper()).post(new RegisterPlayRunnable(this));
    }

    /**
     * Posts a RegisterFailureRunnable to the main thread, for the same reason as in
     * onTokenReceived.
     */
    public final void onRegistrationComplete() {
        new Handler(getMainLooper()).post(new RegisterFailureRunnable(this));
    }
}
