/*
 * Exposes an Android account authenticator through a bound service. When the system binds with the
 * authenticator action, onBind creates one AccountAuthenticator on first use, with the service as
 * its context, and returns that authenticator's binder; any other bind intent gets null. The
 * authenticator only acts on account creation: addAccount answers with a bundle holding an Intent
 * for LoginActivity that carries the caller's response object, so that activity can report the
 * outcome back to AccountManager. Every other operation returns null.
 */
package com.calletro.login.service;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.calletro.login.activity.LoginActivity;

/**
 * A bound Service that instantiates the authenticator
 * when bound.
 */
public class AccountAuthenticatorService extends Service {

    // Authenticator for this service instance, created on first bind
    private AccountAuthenticator authenticator = null;

    private static final class AccountAuthenticator extends AbstractAccountAuthenticator {

        /**
         * The service that built this authenticator, used only to address the LoginActivity
         * Intent.
         */
        private Context context;

        public AccountAuthenticator(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public final Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
                                       String authTokenType, String[] requiredFeatures, Bundle options)
                throws NetworkErrorException {

            final Bundle result = new Bundle();
            final Intent intent = new Intent(context, LoginActivity.class);

            // Passing the response object along lets LoginActivity, not this method, deliver the
            // final account result once the user logs in.
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            // With KEY_INTENT set, AccountManager starts LoginActivity; the bundle has no account
            // name or type of its own.
            result.putParcelable(AccountManager.KEY_INTENT, intent);

            return result;
        }

        @Override
        public final Bundle confirmCredentials(AccountAuthenticatorResponse response,
                                               Account account, Bundle options) {
            // No check is made here; the account and options are ignored.
            return null;
        }

        @Override
        public final Bundle editProperties(AccountAuthenticatorResponse response,
                                           String accountType) {
            return null;
        }

        @Override
        public final Bundle getAuthToken(AccountAuthenticatorResponse response,
                                         Account account, String authTokenType, Bundle options)
                throws NetworkErrorException {
            // No token is issued or looked up; whatever the caller asks for, the answer is null.
            return null;
        }

        @Override
        public final String getAuthTokenLabel(String authTokenType) {
            return null;
        }

        @Override
        public final Bundle hasFeatures(AccountAuthenticatorResponse response,
                                        Account account, String[] features)
                throws NetworkErrorException {
            return null;
        }

        @Override
        public final Bundle updateCredentials(AccountAuthenticatorResponse response,
                                              Account account, String authTokenType, Bundle options) {
            return null;
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        IBinder ret = null;
        // Only a bind for the authenticator action yields a binder.
        if (AccountManager.ACTION_AUTHENTICATOR_INTENT.equals(intent.getAction())) {
            // The authenticator belongs to this service instance and uses its context.
            if (null == authenticator)
                authenticator = new AccountAuthenticator(this);
            // Reusing the stored authenticator hands repeat binds on this service instance the
            // same binder.
            ret = authenticator.getIBinder();
        }
        // Null tells the caller this service offers no interface for the intent it bound with.
        return ret;
    }
}
