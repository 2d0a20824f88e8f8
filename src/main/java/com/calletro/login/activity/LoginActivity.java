/*
 * Phone-number login screen. onCreate preselects a country, first from a saved dial code and
 * otherwise from the SIM country, and fills in any remembered username and password. attemptLogin
 * validates both fields, formats the number for the chosen country and posts a password-grant
 * request whose response goes to LoginTokenResponseListener. On success onTokenReceived stores the
 * token, saves or clears the remembered credentials and posts LoginPlayRunnable to the main
 * thread; notifyLoginFailed posts LoginFailedRunnable the same way. Small listener classes receive
 * the activity and call its static helpers to open reset-password, sign-up or the country picker.
 */
package com.calletro.login.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calletro.login.R;
import com.calletro.login.ThumbTribeLoginProvider;
import com.calletro.login.countries.CountryRepository;
import com.calletro.login.model.CountryInfo;
import com.calletro.login.network.HttpClientWrapper;
import com.calletro.login.network.HttpRequestTask;
import com.calletro.login.storage.UserStoreManager;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.server.ServerUtil;

import java.util.HashMap;

/**
 * The main login activity of the app.
 */
public class LoginActivity extends ThumbTribeActivity {
    /**
     * Chosen once when the class loads, based on isDebug, so switching the server type later does
     * not change the endpoint for this process.
     */
    private static final String TOKEN_URL = ThumbTribeLoginProvider.isDebug() ?
        "https://qa.auth-provider.example/oauth/token" :
        "https://auth-provider.example/oauth/token";

    EditText usernameInput;
    EditText passwordInput;
    EditText countryInput;

    Button loginButton;

    /**
     * Read from the launching intent in onCreate and passed on to the reset-password and sign-up
     * screens.
     */
    Playable playable;

    /**
     * username and password hold the raw field text captured by validateInputs, and countryCode is
     * set in attemptLogin; onTokenReceived saves these three values.
     */
    private String username;
    private String password;
    private String countryCode;
    private boolean loginInProgress = false;

    private TextInputLayout usernameLayout;
    private TextInputLayout passwordLayout;
    private View usernameUnderline;
    private View passwordUnderline;
    private Button forgotPasswordLink;
    private Button signUpLink;
    /**
     * Position in the country list used by getCountryByIndex and the picker; 0 until onCreate or
     * the picker changes it.
     */
    int selectedCountryIndex = 0;
    CountryRepository countryList = new CountryRepository();
    /**
     * Starts true, so credentials are saved after a successful login unless the remember-me
     * listener changes it.
     */
    boolean rememberMe = true;

    /**
     * Finishes the login screen after starting the next one, so Back does not return here.
     */
    static void openResetPassword(LoginActivity activity) {
        Intent intent = new Intent(activity, ResetPasswordActivity.class);
        intent.putExtra("playable", activity.playable);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Opens SelectFlowActivity when new-customer registration was enabled by plugin configuration,
     * and UsernameCheckActivity otherwise.
     */
    static void openSignUp(LoginActivity activity) {
        Intent intent = new Intent(activity,
            ThumbTribeLoginProvider.isZappNewCustomerRegistrationEnabled() ? SelectFlowActivity.class
                : UsernameCheckActivity.class);
        intent.putExtra("playable", activity.playable);
        activity.startActivity(intent);
        activity.finish();
    }

    static boolean isLoginInProgress(LoginActivity activity) {
        return false;
    }

    /**
     * Shows a dialog with a wheel picker to choose the country.
     */
    static void showCountryPicker(LoginActivity activity) {
        // The picker values run from 0 to the number of visible countries minus one, so each value
        // is a position in getVisibleCountryNames; with 46 visible names the range is 0 to 45.
        NumberPicker picker = (NumberPicker) activity.getLayoutInflater()
            .inflate(R.layout.picker_view, null);
        picker.setMinValue(0);
        picker.setMaxValue(activity.countryList.getVisibleCountryNames().length - 1);
        picker.setDisplayedValues(activity.countryList.getVisibleCountryNames());
        // Wrapping lets the wheel scroll from the last country straight back to the first.
        picker.setWrapSelectorWheel(true);
        picker.setValue(activity.selectedCountryIndex);

        FrameLayout layout = new FrameLayout(activity);
        layout.addView(picker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        layout.setBackgroundColor(Color.WHITE);

        // OK hands the picker to LoginCountryPickerListener to apply the chosen value; Cancel has
        // no listener and only closes the dialog.
        new AlertDialog.Builder(activity, R.style.KweseLoginDialog)
            .setView(layout)
            .setPositiveButton(android.R.string.ok, new LoginCountryPickerListener(activity, picker))
            .setNegativeButton(android.R.string.cancel, null)
            .setTitle("Country")
            .show();
    }

    /**
     * Does nothing when validation fails; validateInputs has already marked the bad fields.
     */
    public final void attemptLogin() {
        if (validateInputs()) {
            // Disabled before the request is sent so a second tap cannot start another request
            // while this one runs.
            loginButton.setEnabled(false);
            CountryInfo cinfo = countryList.getCountryByIndex(selectedCountryIndex);

            // The server receives the number as formatted by the selected country, while the
            // username field keeps the raw text that is later saved.
            String user = cinfo.formatPhoneNumber(usernameInput.getText().toString());
            String pass = passwordInput.getText().toString();
            countryCode = cinfo.dialCode;

            HashMap<String, String> headers = new HashMap<>(1);
            headers.put("Accept", "application/json");

            // Form fields for a password grant with the openid scope.
            HashMap<String, String> data = new HashMap<>(4);
            data.put("grant_type", "password");
            data.put("scope", "openid");
            data.put("username", user);
            data.put("password", pass);

            HttpRequestTask task = new HttpRequestTask(LoginActivity.TOKEN_URL, HttpRequestTask.HttpMethod.POST,
                headers, data, ServerUtil.EncodingFormat.Default, new LoginTokenResponseListener(this));

            // The client must be assigned before execute is called.
            task.client = new HttpClientWrapper();
            task.execute();

            showLoading();
        }
    }

    /**
     * Stores the token under the raw username captured by validateInputs. With remember-me on, the
     * username, password and dial code are saved for onCreate to prefill next time; with it off,
     * any saved data is deleted.
     */
    public final void onTokenReceived(String token) {
        persistToken(username, token);
        if (rememberMe) {
            UserStoreManager.getStoreManager().saveUser(username, password, countryCode);
        } else {
            UserStoreManager.getStoreManager().deleteRememberMeUserData();
        }

        // Posting through a main-looper Handler runs the follow-up on the UI thread, whatever
        // thread delivered the token.
        new Handler(LoginActivity.this.getMainLooper())
            .post(new LoginPlayRunnable(this));
    }

    /**
     * Makes both text fields unfocusable so they cannot be edited while the request runs;
     * hideLoading restores focus. The country field is left as it is.
     */
    @Override
    protected final void showLoading() {
        usernameInput.setFocusable(false);
        usernameInput.setFocusableInTouchMode(false);

        passwordInput.setFocusable(false);
        passwordInput.setFocusableInTouchMode(false);

        super.showLoading();
    }

    @Override
    protected final void hideLoading() {
        usernameInput.setFocusable(true);
        usernameInput.setFocusableInTouchMode(true);

        passwordInput.setFocusable(true);
        passwordInput.setFocusableInTouchMode(true);

        super.hideLoading();
    }

    /**
     * Validate phone number and password input fields.
     *
     * @return Whether both inputs are valid or not.
     */

    public final boolean validateInputs() {
        // Also copies the field text into username and password as a side effect. Both checks
        // always run, so the two errors can be shown at the same time.
        String error;
        boolean valid = true;

        username = usernameInput.getText().toString();
        password = passwordInput.getText().toString();

        // The phone number must be at least 8 characters, all digits: "0821234567" passes, while
        // "+27821234567" fails on the '+' and "1234567" is too short.
        if (username.length() < 8 || !username.matches("[0-9]+")) {
            error = "at least 8 numbers";
            usernameLayout.setError(error);
            usernameUnderline.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.kwese_error_red, null));
            valid = false;
        } else {
            usernameLayout.setError(null);
            usernameUnderline.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.kwese_brand_purple, null));
        }


        // The lookaheads require at least one letter, one digit and one listed symbol, and
        // matches() requires the whole string to be 6 or more of letters, digits and those
        // symbols. "abc12!" passes; "abcdef1" fails for lack of a symbol, and any space fails.
        String patternSpecialChars1to3 = "^(?=.*[a-zA-Z])(?=.*\\d)(?=.*[-!\"#$%&\\'()*+,.\\/:;<=>?@\\[^_`{|}~\\]\\*])[-A-Za-z\\d!\"#$%&\\'()*+,.\\/:;<=>?@\\[^_`{|}~\\]\\*]{6,}";

        if (!password.matches(patternSpecialChars1to3)) {
            error = "at least 6 characters with a number & symbol";
            passwordLayout.setError(error);
            passwordUnderline.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.kwese_error_red, null));
            valid = false;
        } else {
            passwordLayout.setError(null);
            passwordUnderline.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.kwese_brand_purple, null));
        }

        return valid;
    }

    public final void notifyLoginFailed() {
        // Posts to the main looper so the failure handling runs on the UI thread whatever thread
        // reports it.
        new Handler(LoginActivity.this.getMainLooper())
            .post(new LoginFailedRunnable(this));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        Intent intent = getIntent();
        // Null when the intent carries no "playable" extra.
        playable = (Playable) intent.getSerializableExtra("playable");

        findViewById(R.id.scroll_view);

        usernameLayout = (TextInputLayout)findViewById(R.id.input_user_layout);
        usernameUnderline = findViewById(R.id.user_underline);
        passwordLayout = (TextInputLayout)findViewById(R.id.input_password_layout);
        passwordUnderline = findViewById(R.id.password_underline);

        usernameInput = (EditText) findViewById(R.id.input_user);
        usernameInput.setTransformationMethod(new ThumbTribeActivity.PlainTextTransformation());
        passwordInput = (EditText) findViewById(R.id.input_password);
        passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this));

        countryInput = (EditText) findViewById(R.id.country);
        loginButton = (Button) findViewById(R.id.button_login);

        loadingWheel = (ProgressBar) findViewById(R.id.loading_wheel);

        loginButton.setOnClickListener(new LoginClickListener(this));

        forgotPasswordLink = (Button)findViewById(R.id.link_forgotten);
        signUpLink = (Button)findViewById(R.id.link_signup);

        forgotPasswordLink.setOnClickListener(new LoginOptionClickListener(this));
        signUpLink.setOnClickListener(new LoginSecondaryClickListener(this));

        dimmedView = (RelativeLayout) findViewById(R.id.dimmed_view);
        LoginTouchListener touchHideKeyboard = new LoginTouchListener(this);
        LoginTouchToggleListener countryTouchListener = new LoginTouchToggleListener(this);

        // Both text fields share one touch listener; the country field gets its own.
        usernameInput.setOnTouchListener(touchHideKeyboard);
        passwordInput.setOnTouchListener(touchHideKeyboard);

        countryInput.setOnTouchListener(countryTouchListener);

        CountryInfo selectedCountry;
        String savedCountryCode = UserStoreManager.getStoreManager().getCountryCode();

        // A saved dial code takes priority over the SIM country. The loop reads
        // repository.countries directly, so it loads the list first when that is still null.
        if (savedCountryCode != null) {
            // look up the saved country by its dialing code
            CountryRepository repository = this.countryList;
            if (repository.countries == null) {
                repository.loadCountries();
            }
            selectedCountry = null;
            for (int i = 0; i < repository.countries.length; i++) {
                // Dial codes are not unique: "262" belongs to two entries, and the first match in
                // array order wins.
                if (repository.countries[i].dialCode.equals(savedCountryCode)) {
                    selectedCountry = repository.countries[i];
                    break;
                }
            }
        } else {
            // fall back to the SIM's country
            String ccode = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();

            if (ccode == null) {
                selectedCountry = null;
            } else {
                selectedCountry = countryList.findCountry(ccode);
            }
        }

        // With no match, the entry at selectedCountryIndex is used, which at this point is still
        // 0, the first visible country.
        if (selectedCountry == null) {
            selectedCountry = countryList.getCountryByIndex(selectedCountryIndex);
        } else {
            selectedCountryIndex = selectedCountry.index;
        }

        countryInput.setText(selectedCountry.getDisplayName());

        // The flag is looked up as a drawable named after the iso2 code; getIdentifier returns 0
        // when no such drawable exists, and 0 sets no left drawable.
        int id = getResources().getIdentifier(selectedCountry.iso2Code, "drawable", getPackageName());
        countryInput.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);

        String savedUser = UserStoreManager.getStoreManager().getUsername();

        if (savedUser != null) {
            // Hint animation is switched off while the saved text is set, so the floating label
            // does not animate on prefill.
            usernameLayout.setHintAnimationEnabled(false);
            usernameInput.setText(savedUser);
            usernameLayout.setHintAnimationEnabled(true);
        }

        String savedPass = UserStoreManager.getStoreManager().getPassword();

        if (savedPass != null) {
            passwordLayout.setHintAnimationEnabled(false);
            passwordInput.setText(savedPass);
            passwordLayout.setHintAnimationEnabled(true);
        }

        CheckBox rememberMeBox = (CheckBox) findViewById(R.id.remember_me_checkbox);
        rememberMeBox.setOnCheckedChangeListener(
            new LoginRememberCheckListener(this));
    }


}
