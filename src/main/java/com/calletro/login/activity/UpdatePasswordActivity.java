/*
 * Lets a user set a new password after entering a four-part one-time code. onCreate binds the
 * views and shares one listener of each kind across the four OTP fields. submitPassword joins the
 * code, locks the inputs and POSTs the username, the intent's country, the new password and the
 * code, with UpdatePasswordRequestListener handling the reply. requestToken asks for an access
 * token with given credentials, and onTokenReceived saves it and posts the launch step to the main
 * thread. notifyLoginFailed posts the failure UI the same way.
 */
package com.calletro.login.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.res.ResourcesCompat;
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

public class UpdatePasswordActivity extends ThumbTribeActivity
{
	private EditText passwordInput;
	private TextInputLayout passwordLayout;
	private View passwordUnderline;
	Button nextButton;
	EditText otpText1;
	EditText otpText2;
	EditText otpText3;
	EditText otpText4;
	String username = "";
	String password = "";
	
	/**
	 * Both endpoints are chosen once, in the static initializer, from isDebug() when the class
	 * loads; changing the debug flag later does not switch them.
	 */
	private final static String updatePasswordUrl; 
	static final String tokenUrl;
	
	static
	{
		updatePasswordUrl = ThumbTribeLoginProvider.isDebug() ?
				"https://qa.login.example/api/v1/crm/customers/update/password" : 
				"https://login.example/api/v1/crm/customers/update/password";
		tokenUrl = ThumbTribeLoginProvider.isDebug() ?
				"https://qa.login.example/oauth/token":
				"https://login.example/oauth/token";
	}
	
	// Moves focus to the first empty OTP field, unless the given field is itself empty.
	static void focusNextEmptyField(UpdatePasswordActivity activity, View view)
	{
		// A null view or a non-EditText counts as filled. Example: with otpText1 filled and
		// otpText2 empty, passing a filled field focuses otpText2. If all four are filled, focus
		// does not move.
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
	
	/**
	 * Requests an access token with the password grant and scope openid. The response is handled
	 * by AccessTokenResponseListener for this activity, and only the Accept header is sent.
	 */
	static void requestToken(UpdatePasswordActivity activity, String username, String password)
	{
		HashMap<String, String> headMap = new HashMap<String, String>(1);
		headMap.put("Accept", "application/json");
		
		HashMap<String, String> bodyMap = new HashMap<String, String>(4);
		// These four fields follow the OAuth 2.0 resource-owner password grant. The username and
		// password given as arguments are sent, not the activity's fields.
		bodyMap.put("grant_type", "password");
		bodyMap.put("scope", "openid");
		bodyMap.put("username", username);
		bodyMap.put("password", password);
		
		HttpRequestTask task = new HttpRequestTask(
				tokenUrl,
				HttpRequestTask.HttpMethod.POST,
				headMap,
				bodyMap,
				ServerUtil.EncodingFormat.Default,
				new AccessTokenResponseListener(activity));
		
		task.client = new HttpClientWrapper();
		task.execute();
	}
	
	static void enableInputs(UpdatePasswordActivity activity, boolean value)
	{
		activity.setInputsFocusable(value);
	}
	
	static boolean isOtpComplete(UpdatePasswordActivity activity)
	{
		// True only when every field holds exactly one character, so an empty field or one with
		// two characters makes the code incomplete.
		return activity.otpText1.length() == 1 && activity.otpText2.length() == 1
				&& activity.otpText3.length() == 1 && activity.otpText4.length() == 1;
	}
	
	final void setInputsFocusable(boolean value)
    {
        // Both flags are set on the password field and on all four OTP fields, so keyboard and
        // touch focus are blocked or allowed together; nextButton is left as it is.
        passwordInput.setFocusable(value);
        passwordInput.setFocusableInTouchMode(value);
        otpText1.setFocusable(value);
        otpText1.setFocusableInTouchMode(value);
        otpText2.setFocusable(value);
        otpText2.setFocusableInTouchMode(value);
        otpText3.setFocusable(value);
        otpText3.setFocusableInTouchMode(value);
        otpText4.setFocusable(value);
        otpText4.setFocusableInTouchMode(value);
    }
	
	public final void submitPassword()
    {
        // dismiss keyboard
        InputMethodManager imm =  (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when some view holds focus, since the window token comes
        // from that view.
        View view = this.getCurrentFocus();
        if (view != null)
        {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Inputs and the button are locked before the request starts, so the fields cannot change
        // and the form cannot be sent twice while it runs.
        setInputsFocusable(false);
        nextButton.setEnabled(false);

        // The four fields are joined in order, so entries 4, 0, 9, 1 give the code "4091". Each is
        // read as it is, with no length check here.
        String otp = otpText1.getText().toString() +
                otpText2.getText().toString() +
                otpText3.getText().toString() +
                otpText4.getText().toString();

        password = passwordInput.getText().toString();
        // The same entered value goes out as both password and confirmedPassword, so no second
        // password entry is compared on this screen.
        String newPassword = password;

        String url = updatePasswordUrl;
        HashMap<String, String> headMap = new HashMap<String, String>(1);
        headMap.put("Accept", "application/json");
        headMap.put("Content-Type", "application/json");

        HashMap<String, String> bodyMap = new HashMap<String, String>(7);
        bodyMap.put("username", username);
        bodyMap.put("country", getIntent().getStringExtra("country"));
        bodyMap.put("password", newPassword);
        bodyMap.put("confirmedPassword", newPassword);
        bodyMap.put("otp", otp);

        HttpRequestTask task = new HttpRequestTask(
                url,
                HttpRequestTask.HttpMethod.POST,
                headMap,
                bodyMap,
                ServerUtil.EncodingFormat.Default,
                new UpdatePasswordRequestListener(this));

        task.client = new HttpClientWrapper();
        task.execute();
        showLoading();
    }
	
	public final void onTokenReceived(String authToken)
    {
        // The token is saved under the current username before the launch step is posted. The post
        // goes through the main looper, so the launch runs on the UI thread whichever thread
        // delivered the token.
        persistToken(username, authToken);
        new Handler(getMainLooper()).post(new PlayableLaunchRunnable(this));
    }
	
	public final boolean validatePassword()
    {
        boolean v = true;
        String pwd = passwordInput.getText().toString();
        // Whole-string match: at least one ASCII letter, one digit and one listed symbol, six or
        // more characters, all drawn from letters, digits and those symbols; a space fails.
        // Example: "abc12!" passes, "abcdef1" fails for lack of a symbol.
        if (!pwd.matches("^(?=.*[a-zA-Z])(?=.*\\d)(?=.*[-!\"#$%&\\'()*+,.\\/:;<=>?@\\[^_`{|}~\\]\\*])[-A-Za-z\\d!\"#$%&\\'()*+,.\\/:;<=>?@\\[^_`{|}~\\]\\*]{6,}"))
        {
        	// On failure the layout shows the error, the underline turns red and the field takes
        	// focus. On success the error is cleared and the underline returns to the brand
        	// colour.
        	passwordLayout.setError("at least 6 characters with a number & symbol");
        	passwordUnderline.setBackgroundColor(
                    ResourcesCompat.getColor(getResources(), LoginResources.LoginColors.kwese_error_red, null));
            passwordInput.requestFocus();
            v = false;
        }
        else
        {
            passwordLayout.setError(null);
            passwordUnderline.setBackgroundColor(
                    ResourcesCompat.getColor(getResources(), LoginResources.LoginColors.kwese_brand_purple, null));
        }
        return v;
    }
	
	public final void notifyLoginFailed()
    {
        // Posted to the main looper so the failure UI is built on the UI thread even when this is
        // called from another thread.
        new Handler(this.getMainLooper()).post(new UpdatePasswordLoginFailedRunnable(this));
    }
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(LoginResources.LoginLayouts.update_password_activity);

	        findViewById(LoginResources.LoginIds.otp_scroll_view);
	        nextButton = (Button) findViewById(
	                LoginResources.LoginIds.otp_button_next);

	        // loadingWheel and dimmedView are fields declared outside this class and are assigned
	        // here in onCreate.
	        loadingWheel = (ProgressBar) findViewById(LoginResources.LoginIds.otp_loading_wheel);

	        otpText1 = (EditText) findViewById(LoginResources.LoginIds.otp_text_1);
	        otpText2 = (EditText) findViewById(LoginResources.LoginIds.otp_text_2);
	        otpText3 = (EditText) findViewById(LoginResources.LoginIds.otp_text_3);
	        otpText4 = (EditText) findViewById(LoginResources.LoginIds.otp_text_4);

	        // One transformation and one editor-action, key and touch listener instance are each
	        // shared by all four OTP fields; the touch listener also covers the password field.
	        PlainTextTransformation transform = new PlainTextTransformation();
	        otpText1.setTransformationMethod(transform);
	        otpText2.setTransformationMethod(transform);
	        otpText3.setTransformationMethod(transform);
	        otpText4.setTransformationMethod(transform);
	        
	        // The "user" extra replaces the empty default, so username is null if that extra is
	        // absent.
	        username = getIntent().getStringExtra("user");

	        UpdatePasswordSubmitListener submitListener = new UpdatePasswordSubmitListener(this);
	        otpText1.setOnEditorActionListener(submitListener);
	        otpText2.setOnEditorActionListener(submitListener);
	        otpText3.setOnEditorActionListener(submitListener);
	        otpText4.setOnEditorActionListener(submitListener);
	        
	        PasswordKeyListener keyListener = new PasswordKeyListener(this);
	        otpText1.setOnKeyListener(keyListener);
	        otpText2.setOnKeyListener(keyListener);
	        otpText3.setOnKeyListener(keyListener);
	        otpText4.setOnKeyListener(keyListener);
	        
	        passwordLayout = (TextInputLayout) findViewById(LoginResources.LoginIds.forgotten_password_layout);
	        passwordUnderline = findViewById(LoginResources.LoginIds.forgotten_password_underline);
	        passwordInput = (EditText) findViewById(LoginResources.LoginIds.forgotten_input_password);
	        passwordInput.setOnEditorActionListener(new PasswordEditorActionListener(this));
	        
	        nextButton.setOnClickListener(new UpdatePasswordClickListener(this));
	        dimmedView = (RelativeLayout) findViewById(LoginResources.LoginIds.otp_dimmed_view);

	        PasswordFieldTouchListener touchListener = new PasswordFieldTouchListener(this);
	        passwordInput.setOnTouchListener(touchListener);
	        otpText1.setOnTouchListener(touchListener);
	        otpText2.setOnTouchListener(touchListener);
	        otpText3.setOnTouchListener(touchListener);
	        otpText4.setOnTouchListener(touchListener);
	    }
}
