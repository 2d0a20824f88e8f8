/*
 * Collects a phone-number username, an account number when required, and a country, then asks the
 * server to reserve the username. onCreate uses the "new_customer" extra to decide whether the
 * account field shows, preselects a country from the SIM, and wires the listeners. checkUsername
 * validates the input, takes the username, phone and country code from the selected CountryInfo,
 * and POSTs them with RegistrationResponseListener. selectedCountryIndex is shared by onCreate,
 * the country picker and checkUsername.
 */
package com.calletro.login.activity;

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
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.login.LoginResources;
import com.calletro.login.ThumbTribeLoginProvider;
import com.calletro.login.countries.CountryRepository;
import com.calletro.login.model.CountryInfo;
import com.calletro.login.network.HttpClientWrapper;
import com.calletro.login.network.HttpRequestTask;
import com.calletro.util.server.ServerUtil;

import java.util.HashMap;

public class UsernameCheckActivity extends ThumbTribeActivity
{
	/**
	 * Chosen once in the static initializer from isDebug() when the class loads.
	 */
	private static final String reserveUsernameUrl;
	
	EditText usernameInput;
    EditText accountInput;
    EditText countryInput;
    Button nextButton;

    private TextInputLayout usernameLayout;
    private TextInputLayout accountLayout;
    private View usernameUnderline;
    private View accountUnderline;
    private TextView accountLabel;
    private boolean initialFlag = false;
    
    /**
     * Set from the picker's value and from the SIM country's position in getVisibleCountryNames();
     * it starts at 0, the first entry.
     */
    int selectedCountryIndex = 0;

    String username = "";
    String countryCode = "";
    String phoneNumber = "";
    CountryRepository countryList = new CountryRepository();
	boolean accountRequired = true;
	
	static
	{
		reserveUsernameUrl = ThumbTribeLoginProvider.isDebug() ?
				"https://qa.login.example/api/v1/crm/customers/register/reserve/username" :
				"https://login.example/api/v1/crm/customers/register/reserve/username";
	}
	
	static boolean isInitialFlagSet(UsernameCheckActivity activity)
	{
		// Returns false for every activity; the initialFlag field plays no part.
		return false;
	}
	
	static void showCountryPicker(UsernameCheckActivity activity)
	{
		NumberPicker picker = (NumberPicker) activity.getLayoutInflater()
				.inflate(LoginResources.LoginLayouts.picker_view, null);
		picker.setMinValue(0);
		// The picker spans positions 0 to n-1 of the visible names. With no names the maximum
		// would be -1, which NumberPicker rejects with an IllegalArgumentException.
		picker.setMaxValue(activity.countryList.getVisibleCountryNames().length - 1);
		picker.setDisplayedValues(activity.countryList.getVisibleCountryNames());
		picker.setWrapSelectorWheel(true);
		// The current selection is shown first, and the wheel wraps from the last country back to
		// the first.
		picker.setValue(activity.selectedCountryIndex);
		
		FrameLayout layout = new FrameLayout(activity);
		layout.addView(picker, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		layout.setBackgroundColor(Color.WHITE);
		
		// OK goes to RegionPickerClickListener together with the picker. Cancel has no listener,
		// so it only closes the dialog.
		new AlertDialog.Builder(activity, LoginResources.LoginStyles.KweseLoginDialog)
				.setView(layout)
				.setPositiveButton(android.R.string.ok, new RegionPickerClickListener(activity, picker))
				.setNegativeButton(android.R.string.cancel, null)
				.setTitle("Country")
				.show();
	}
	
	public final void checkUsername()
	{
        // Validation also runs here, so every caller is checked. On failure nothing is sent and
        // the button stays enabled.
        if (!validateInputs())
        {
            return;
        }
        nextButton.setEnabled(false);

        CountryInfo countryInfo = countryList.getCountryByIndex(selectedCountryIndex);
        // The selected CountryInfo builds the username from the raw input, while phoneNumber
        // starts from the same digits as typed.
        username = countryInfo.formatUsername(usernameInput.getText().toString());
        countryCode = countryInfo.countryCode;
        phoneNumber = usernameInput.getText().toString();
        // Only one leading zero is dropped, and only when more digits follow: "0821234567" becomes
        // "821234567", while "0" stays "0".
        if (phoneNumber.startsWith("0") && phoneNumber.length() > 1)
        {
            phoneNumber = phoneNumber.substring(1);
        }

        String accountNumber = accountInput.getText().toString();

        String url = reserveUsernameUrl;
        HashMap<String, String> headMap = new HashMap<String, String>(1);
        headMap.put("Accept", "application/json");
        headMap.put("Content-Type", "application/json");

        HashMap<String, String> bodyMap = new HashMap<String, String>(4);
        bodyMap.put("username", username);
        bodyMap.put("phone", phoneNumber);
        bodyMap.put("country", countryCode);
        // The account number is sent even when empty, as it is for new customers whose account
        // field is hidden.
        bodyMap.put("serialOrARNumber", accountNumber);

        HttpRequestTask task = new HttpRequestTask(
                url, HttpRequestTask.HttpMethod.POST,
                headMap, bodyMap,
                ServerUtil.EncodingFormat.Default, new RegistrationResponseListener(this));

        task.client = new HttpClientWrapper();
        task.execute();
        showLoading();
    }

	public final void showError(String errorMessage)
    {
        // Posted to the main looper so the dialog is built on the UI thread even when this is
        // called from another thread.
        new Handler(getMainLooper()).post(new RegistrationFailedRunnable(this, errorMessage));
    }
	
	@Override
    protected final void showLoading()
    {
        // Both flags are cleared so neither keyboard nor touch can focus the text inputs while
        // loading; countryInput is not changed.
        usernameInput.setFocusable(false);
        usernameInput.setFocusableInTouchMode(false);
        accountInput.setFocusable(false);
        accountInput.setFocusableInTouchMode(false);
        super.showLoading();
    }

    @Override
    protected final void hideLoading()
    {
        usernameInput.setFocusable(true);
        usernameInput.setFocusableInTouchMode(true);
        accountInput.setFocusable(true);
        accountInput.setFocusableInTouchMode(true);
        super.hideLoading();
    }
	
	public final boolean validateInputs()
	{
        // This local username shadows the field of the same name and holds the raw input.
        String username = usernameInput.getText().toString(),
                account = accountInput.getText().toString();

        boolean result = true;

        // The username must have at least eight characters, all ASCII digits: "12345678" passes,
        // while "1234567" and "1234567a" fail.
        if ((username.length() < 8) || !username.matches("[0-9]+"))
        {
            usernameLayout.setError("at least 8 numbers");
            usernameUnderline.setBackgroundColor(
                    ResourcesCompat.getColor(getResources(), LoginResources.LoginColors.kwese_error_red, null));
            result = false;
        }
        else
        {
            usernameLayout.setError(null);
            usernameUnderline.setBackgroundColor(
                    ResourcesCompat.getColor(getResources(), LoginResources.LoginColors.kwese_brand_purple, null));
        }
        // The account is checked only when new-customer registration is off. Both checks always
        // run, so both errors can show at once.
        if (!isNewCustomerRegistrationEnabled())
        {
            if (account.length() == 0)
            {
                accountLayout.setError("should not be empty");
                accountUnderline.setBackgroundColor(
                        ResourcesCompat.getColor(getResources(), LoginResources.LoginColors.kwese_error_red, null));
                result = false;
            }
            else
            {
                accountLayout.setError(null);
                accountUnderline.setBackgroundColor(
                        ResourcesCompat.getColor(getResources(), LoginResources.LoginColors.kwese_brand_purple, null));
            }
        }
        return result;
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(LoginResources.LoginLayouts.username_check_activity);

        findViewById(LoginResources.LoginIds.register_scroll_view);

        usernameLayout = (TextInputLayout) findViewById(LoginResources.LoginIds.register_input_user_layout);
        usernameUnderline = findViewById(LoginResources.LoginIds.user_underline);
        accountLayout = (TextInputLayout) findViewById(LoginResources.LoginIds.register_input_account_layout);
        accountUnderline = findViewById(LoginResources.LoginIds.register_account_underline);
        accountLabel = (TextView) findViewById(LoginResources.LoginIds.account_label);

        // The "new_customer" extra, false if absent, is applied before the two
        // isNewCustomerRegistrationEnabled() checks below.
        setNewCustomer(getIntent().getBooleanExtra("new_customer", false));

        if (isNewCustomerRegistrationEnabled())
        {
            // New customers see no account field, label, underline or remember-me container, and
            // accountRequired becomes false.
            accountLayout.setVisibility(View.GONE);
            accountUnderline.setVisibility(View.GONE);
            accountLabel.setVisibility(View.GONE);

            accountLabel.setVisibility(View.GONE);

            LinearLayout rememberMeContainer = (LinearLayout) findViewById(LoginResources.LoginIds.remember_me_container);
            rememberMeContainer.setVisibility(View.GONE);

            accountRequired = false;
        }

        usernameInput = (EditText) findViewById(LoginResources.LoginIds.register_input_user);
        PlainTextTransformation transform = new PlainTextTransformation();
        usernameInput.setTransformationMethod(transform);

        accountInput = (EditText) findViewById(LoginResources.LoginIds.register_input_account);
        accountInput.setTransformationMethod(transform);

        countryInput = (EditText) findViewById(LoginResources.LoginIds.register_country);

        nextButton = (Button) findViewById(
                LoginResources.LoginIds.register_button_next);
        loadingWheel = (ProgressBar) findViewById(LoginResources.LoginIds.register_loading_wheel);

        nextButton.setOnClickListener(new UsernameCheckClickListener(this));

        dimmedView = (RelativeLayout) findViewById(LoginResources.LoginIds.register_dimmed_view);

        UsernameFieldTouchListener uft = new UsernameFieldTouchListener(this);
        UsernameTouchListener cl = new UsernameTouchListener(this);
        UsernameCheckEditorActionListener ual = new UsernameCheckEditorActionListener(this);

        // The Done action goes to the last visible text field: the username for new customers, the
        // account field otherwise.
        if (isNewCustomerRegistrationEnabled())
        {
            usernameInput.setOnEditorActionListener(ual);
        }
        else
        {
            accountInput.setOnEditorActionListener(ual);

        }
        usernameInput.setOnTouchListener(uft);
        accountInput.setOnTouchListener(uft);
        countryInput.setOnTouchListener(cl);

        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // A null ISO code skips the lookup, and the country then comes from selectedCountryIndex.
        String countryIsoCode = tm.getSimCountryIso();
        CountryInfo country = null;
        if (countryIsoCode != null)
        {
            country = countryList.findCountry(countryIsoCode);
        }
        if (country != null)
        {
            // The list is loaded if countries is still null, before the visible names are read.
            if (countryList.countries == null)
            {
                countryList.loadCountries();
            }
            String[] countryNames = countryList.getVisibleCountryNames();
            // The picker shows these names, so the country is selected by its place among them.
            for (int i = 0; i < countryNames.length; ++i)
            {
                // Countries are matched by name. If the SIM country is not among the visible
                // names, selectedCountryIndex stays 0 while the field still shows the SIM country.
                if (country.name.equals(countryNames[i]))
                {
                    selectedCountryIndex = i;
                    break;
                }
            }
        }
        else
        {
            // Without a SIM match, the country at selectedCountryIndex is shown, which is 0 at
            // this point.
            country = countryList.getCountryByIndex(selectedCountryIndex);
        }
        countryInput.setText(country.getDisplayName());
        // The flag drawable is looked up by name. getIdentifier returns 0 when no name matches,
        // and 0 as the left drawable shows no icon.
        final int flagResourceId = this.getResources().getIdentifier(country.flagDrawable, "drawable", this.getPackageName());
        countryInput.setCompoundDrawablesWithIntrinsicBounds(flagResourceId, 0, 0, 0);

        final CheckBox checkBox = (CheckBox) findViewById(LoginResources.LoginIds.remember_me_checkbox);
        checkBox.setOnCheckedChangeListener(new UsernameCheckedChangeListener(this));
    }
}
