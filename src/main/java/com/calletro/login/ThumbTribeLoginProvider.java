/*
 * Plugs an account-based login into the plugin manager. The session token is kept as the password
 * of Android accounts of one authenticator type, read back as the first non-empty password, and
 * cleared on logout. login(Context, Playable) opens LoginActivity with the playable as an extra. A
 * plugin scheme with type login and action logout runs the logout and reports the result in a
 * dialog whose OK button finishes the calling activity. Plugin configuration sets a static
 * new-customer-registration flag that LoginActivity reads when choosing the sign-up screen, and
 * isDebug picks the token endpoint there.
 */
package com.calletro.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;

import com.calletro.app.CustomApplication;
import com.calletro.login.activity.LoginActivity;
import com.calletro.model.APVodItem;
import com.calletro.plugin_manager.PluginSchemeI;
import com.calletro.plugin_manager.hook.HookListener;
import com.calletro.plugin_manager.login.LoginContract;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.APDebugUtil;
import com.calletro.util.StringUtil;

import java.util.Map;

public class ThumbTribeLoginProvider implements PluginSchemeI, LoginContract {
	
	/**
	 * Keys for intent extras and stored values; PLAYABLE is the extra name that LoginActivity
	 * reads back, there written as the literal "playable".
	 */
	public static final String ACCOUNT              = "account";
	public static final String COUNTRY              = "country";
	public static final String PHONE                = "phone";
	public static final String REMEMBER_ME          = "remember_me";
	public static final String PLAYABLE             = "playable";
	public static final String USER                 = "user";
	public static final String ONE_TIME_PASSWORD    = "otp";
	public static final String NEW_CUSTOMER         = "new_customer";
	
	/**
	 * Static, so one value is shared by every provider instance and by LoginActivity; it stays
	 * false until setPluginConfigurationParams runs.
	 */
	private static boolean newCustomerRegistrationEnabled = false;
	
	/**
	 * Resolved once when the class is loaded, so the application context must already be available
	 * at that point.
	 */
	private static final String authenticatorType = CustomApplication.getAppContext().getString(
		R.string.authenticator_identifier);
	
	private AccountManager accountManager;
	
	public ThumbTribeLoginProvider() {
		super();
		Context context = CustomApplication.getAppContext();
		accountManager = AccountManager.get(context);
	}
	
	/**
	 * Returns an empty array when no AccountManager was obtained, so callers loop zero times
	 * instead of touching a null manager.
	 */
	private Account[] getAccounts() {
		Account[] accounts;
		if (accountManager != null) {
			accounts = accountManager.getAccountsByType(
				authenticatorType);
		} else {
			accounts = new Account[0];
		}
		
		return accounts;
	}
	
	public static String getLoginId() {
		return "thumbtribe";
	}
	
	/**
	 * Return whether the given item is locked, i.e. not free.
	 *
	 * @param item - The item in question, expected to be an APVodItem.
	 */
	@Override
	public boolean isItemLocked(Object item) {
		// item must be an APVodItem: any other type throws ClassCastException and null throws
		// NullPointerException.
		return !((APVodItem) item).isFree();
	}
	
	@Override
	public void login(Context context) {
	}
	
	@Override
	public void login(Context context, Playable playable) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra(PLAYABLE, playable);
		context.startActivity(intent);
	}
	
	@Override
	public boolean logout(Context context) {
		// Only the password is cleared and the account itself stays. The result is true when at
		// least one account of the type existed and false when there were none.
		boolean success = false;
		for (Account account: getAccounts()) {
			accountManager.clearPassword(account);
			success = true;
		}
		return success;
	}
	
	@Override
	public void executeOnStartup(Context context, HookListener hookListener) {
	}
	
	@Override
	public void executeOnApplicationReady(Context context, HookListener hookListener) {
		
	}

	/**
	 * Return if a login session for the user is currently valid.
	 */
	@Override
	public boolean isTokenValid() {
		return getToken() != null;
	}
	
	/**
	 * Return the token stored for the first account that has one, or null.
	 */
	@Override
	public String getToken() {
		String token = null;
		
		Account account = null;
		// Accounts whose password fails StringUtil.isNotEmpty are skipped, so once logout has
		// cleared the passwords none qualify, the token is null and isTokenValid reports false.
		for (Account candidate: getAccounts()) {
			if (StringUtil.isNotEmpty(accountManager.getPassword(
				candidate))) {
				account = candidate;
				break;
			}
		}
		
		if (account != null) {
			token = accountManager.getPassword(account);
		}
		
		return token;
	}
	
	/**
	 * Matches an existing account by exact name. With no match, a new account is created with the
	 * token as its password; otherwise only the password is replaced, so a repeat login for the
	 * same username reuses its account. Nothing is stored when accountManager is null.
	 */
	public void persistToken(String username, String token) {
		if (accountManager != null) {
			//first check whether we already have a saved account
			Account onAccount = null;
			for (Account account: getAccounts()) {
				if (account.name.equals(username)) {
					onAccount = account;
					break;
				}
			}
			
			if (onAccount == null) {
				//if not, create a new account and save the password
				Account account = new Account(username, authenticatorType);
				accountManager.addAccountExplicitly(account, token, null);
			} else {
				//otherwise, just change the saved token
				accountManager.setPassword(onAccount, token);
			}
		}
	}
	
	/**
	 * Handles the login logout scheme and shows the result in a dialog.
	 */
	@Override
	public boolean handlePluginScheme(Context context, Map<String, String> parameters) {
		
		if ("login".equals(parameters.get("type")) &&
			"logout".equals(parameters.get("action"))) {
			
			// Starts as true, so when there is no valid token the user is told logout succeeded
			// without any account being touched.
			boolean logout = true;

			if (isTokenValid()) {
				logout = logout(context);
			}

			Resources res = context.getResources();

			String message = res.getString(
				(logout) ? R.string.alert_logout_successful : R.string.alert_logout_failed);

			// The OK button finishes the context when it is an Activity, closing the screen that
			// received the scheme.
			new AlertDialog.Builder(context,
									   R.style.KweseLoginDialog)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new FinishActivityListener(this, context))
				.show();
				
			return logout;
		}
		
		// Any other type or action is left unhandled and reported as false.
		return false;
	}
	
	public static boolean isZappNewCustomerRegistrationEnabled() {
		return newCustomerRegistrationEnabled;
	}
	
	@Override
	public void setPluginConfigurationParams(Map configurationParams) {
		// Reads new_customer_registration_enabled as a String and converts it with
		// StringUtil.booleanValue; the result decides which screen openSignUp opens.
		newCustomerRegistrationEnabled = StringUtil.booleanValue(
			(String) configurationParams.get("new_customer_registration_enabled"));
	}
	
	public static boolean isDebug() {
		return APDebugUtil.getThirdPartyServer().type == APDebugUtil.ThirdPartyServerType.DEVELOPMENT;
	}
}
