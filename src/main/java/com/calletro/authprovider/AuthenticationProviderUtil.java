package com.calletro.authprovider;

import android.content.Context;
import android.content.SharedPreferences;

import com.calletro.app.CustomApplication;
import com.calletro.model.APAuthenticationProvider;
import com.calletro.model.APModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AuthenticationProviderUtil {

    /**
     * Sign-in tokens of the authentication providers, keyed by provider id.
     */
    public static final String TOKENS_PREFS = "authentication_provider_tokens";

    /**
     * Drops the tokens of providers the account no longer lists; a null list drops them all.
     */
    public static void deleteUnUsedTokens(List<APAuthenticationProvider> providers) {
        Set<String> ids = new HashSet<>();
        if (providers != null) {
            for (APAuthenticationProvider provider : providers) {
                ids.add(provider.getId());
            }
        }
        SharedPreferences prefs = CustomApplication.getAppContext().getSharedPreferences(TOKENS_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (String id : prefs.getAll().keySet()) {
            if (!ids.contains(id)) {
                editor.remove(id);
            }
        }
        editor.apply();
    }

    public static AuthenticationProviderBaseHandler getAuthHandlerInstance(APAuthenticationProvider provider, Context context, APModel item) {
        return provider == null ? null : new AuthenticationProviderBaseHandler(provider, context, item);
    }

    public static void saveToken(String providerId, String token) {
        CustomApplication.getAppContext().getSharedPreferences(TOKENS_PREFS, Context.MODE_PRIVATE).edit().putString(providerId, token).apply();
    }
}
