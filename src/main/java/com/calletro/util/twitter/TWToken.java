package com.calletro.util.twitter;

import com.calletro.util.PreferenceUtil;

/**
 * The user's Twitter access token and secret, kept in the app's preferences.
 */
public class TWToken {

    private static final String TOKEN_KEY = "twitter_token";
    private static final String SECRET_KEY = "twitter_secret";

    private final String token;
    private final String secret;

    private TWToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    public static TWToken loadFromPreferences() {
        PreferenceUtil prefs = PreferenceUtil.getInstance();
        return new TWToken(prefs.getStringPref(TOKEN_KEY, null), prefs.getStringPref(SECRET_KEY, null));
    }

    public static void save(String token, String secret) {
        PreferenceUtil prefs = PreferenceUtil.getInstance();
        prefs.setStringPref(TOKEN_KEY, token);
        prefs.setStringPref(SECRET_KEY, secret);
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }
}
