/*
 * Verifies the four-part one-time code sent for a username. onCreate reads the user, country,
 * account, phone and remember-me extras, binds the views and shares one listener of each kind
 * across the four OTP fields. submitOtp joins the fields, locks the inputs and sends a GET whose
 * query carries the username, code and country, with UsernameValidateResponseListener handling the
 * reply. showError posts a failure dialog to the main thread.
 */
package com.calletro.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calletro.login.LoginResources;
import com.calletro.login.ThumbTribeLoginProvider;
import com.calletro.login.network.HttpClientWrapper;
import com.calletro.login.network.HttpRequestTask;
import com.calletro.util.server.ServerUtil;

import java.util.HashMap;

public class UsernameValidateActivity extends ThumbTribeActivity
{
	private static final String validateOtpUrl;
	static
	{
		// Chosen once, from isDebug(), when the class loads.
		validateOtpUrl = ThumbTribeLoginProvider.isDebug() ?
				"https://qa.login.example/api/v1/crm/customers/validate/otp" :
				"https://login.example/api/v1/crm/customers/validate/otp";
	}
	
	Button nextButton;
    EditText otpText1;
    EditText otpText2;
    EditText otpText3;
    EditText otpText4;
    String username = "";
    /**
     * These values are copied from intent extras in onCreate, so each is null when its extra is
     * absent; rememberMe defaults to false.
     */
    String countryCode = "";
    String account = "";
    String otpCode = "";
    String phoneNumber = "";
    boolean rememberMe;
    
	// Moves focus to the first empty OTP field, unless the given field is itself empty.
	static void focusNextEmptyField(UsernameValidateActivity activity, View view)
	{
		// A null view or a non-EditText counts as filled. Example: with the first two fields
		// filled, passing a filled field focuses otpText3. If all four are filled, focus stays
		// put.
		if (view == null || !(view instanceof EditText) || ((EditText) view).length() != 0)
		{
			if (activity.otpText1.length() == 0)
			{
				activity.otpText1.requestFocus();
			}
			else if (activity.otpText2.length() == 0)
			{
				activity.otpText2.requestFocus();
			}
			else if (activity.otpText3.length() == 0)
			{
				activity.otpText3.requestFocus();
			}
			else if (activity.otpText4.length() == 0)
			{
				activity.otpText4.requestFocus();
			}
		}
	}
	
	static void enableInputs(UsernameValidateActivity activity, boolean value)
	{
		activity.setInputsFocusable(value);
	}
	
	static boolean isOtpComplete(UsernameValidateActivity activity)
	{
		// True only when each field holds exactly one character.
		return activity.otpText1.length() == 1 && activity.otpText2.length() == 1
				&& activity.otpText3.length() == 1 && activity.otpText4.length() == 1;
	}
	
	final void setInputsFocusable(boolean value)
    {
        // Keyboard and touch focusability change together on all four fields; nextButton is
        // handled separately in submitOtp.
        otpText1.setFocusable(value);
        otpText1.setFocusableInTouchMode(value);
        otpText2.setFocusable(value);
        otpText2.setFocusableInTouchMode(value);
        otpText3.setFocusable(value);
        otpText3.setFocusableInTouchMode(value);
        otpText4.setFocusable(value);
        otpText4.setFocusableInTouchMode(value);
    }
	
	public final void submitOtp()
    {
        // dismiss keyboard
        InputMethodManager imm =  (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when a view holds focus, since its window token is needed.
        View view = this.getCurrentFocus();
        if (view != null)
        {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Locking before the request keeps the code from changing or being sent twice while it
        // runs.
        setInputsFocusable(false);
        nextButton.setEnabled(false);

        // The code is kept in otpCode rather than a local. The fields are joined in order, so 5,
        // 2, 0, 7 give "5207".
        otpCode = otpText1.getText().toString() +
                otpText2.getText().toString() +
                otpText3.getText().toString() +
                otpText4.getText().toString();

        // Values are appended as they are. For username "u1", code "5207" and country "c", the URL
        // ends "?username=u1&value=5207&country=c".
        String url = validateOtpUrl + "?username=" + username + "&value=" + otpCode + "&country=" + countryCode;
        HashMap<String, String> headMap = new HashMap<String, String>(1);
        headMap.put("Accept", "application/json");

        // A GET carries no body, so null is passed for the body map.
        HttpRequestTask task = new HttpRequestTask(
                url,
                HttpRequestTask.HttpMethod.GET,
                headMap,
                null,
                ServerUtil.EncodingFormat.Default,
                new UsernameValidateResponseListener(this));

        task.client = new HttpClientWrapper();
        task.execute();
        showLoading();
    }
	
	public final void showError(String errorMessage)
    {
        // Posted to the main looper so the dialog is built on the UI thread even when this is
        // called from another thread.
        new Handler(this.getMainLooper()).post(
        		new UsernameValidateFailureDialog(this, errorMessage));
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        username = intent.getStringExtra("user");
        countryCode = intent.getStringExtra("country");
        account = intent.getStringExtra("account");
        phoneNumber = intent.getStringExtra("phone");
        rememberMe = intent.getBooleanExtra("remember_me", false);
        setContentView(LoginResources.LoginLayouts.username_validate_activity);

        findViewById(LoginResources.LoginIds.otp_scroll_view);
        nextButton = (Button) findViewById(
                LoginResources.LoginIds.otp_button_next);

        // loadingWheel and dimmedView are fields declared outside this class and are assigned here
        // in onCreate.
        loadingWheel = (ProgressBar) findViewById(LoginResources.LoginIds.otp_loading_wheel);

        otpText1 = (EditText) findViewById(LoginResources.LoginIds.otp_text_1);
        otpText2 = (EditText) findViewById(LoginResources.LoginIds.otp_text_2);
        otpText3 = (EditText) findViewById(LoginResources.LoginIds.otp_text_3);
        otpText4 = (EditText) findViewById(LoginResources.LoginIds.otp_text_4);

        PlainTextTransformation transform = new PlainTextTransformation();
        otpText1.setTransformationMethod(transform);
        otpText2.setTransformationMethod(transform);
        otpText3.setTransformationMethod(transform);
        otpText4.setTransformationMethod(transform);
        
        // One editor-action, key and touch listener instance is each shared by the four OTP
        // fields.
        UsernameValidateEditorActionListener submitListener = new UsernameValidateEditorActionListener(this);
        otpText1.setOnEditorActionListener(submitListener);
        otpText2.setOnEditorActionListener(submitListener);
        otpText3.setOnEditorActionListener(submitListener);
        otpText4.setOnEditorActionListener(submitListener);
        
        UsernameValidateKeyListener keyListener = new UsernameValidateKeyListener(this);
        otpText1.setOnKeyListener(keyListener);
        otpText2.setOnKeyListener(keyListener);
        otpText3.setOnKeyListener(keyListener);
        otpText4.setOnKeyListener(keyListener);

        nextButton.setOnClickListener(new UsernameValidateClickListener(this));

        dimmedView = (RelativeLayout) findViewById(LoginResources.LoginIds.otp_dimmed_view);

        UsernameValidateTouchListener touchListener = new UsernameValidateTouchListener(this);
        otpText1.setOnTouchListener(touchListener);
        otpText2.setOnTouchListener(touchListener);
        otpText3.setOnTouchListener(touchListener);
        otpText4.setOnTouchListener(touchListener);
    }
}
