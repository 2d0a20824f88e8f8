package com.calletro.login.network;

import com.calletro.util.AppData;
import com.calletro.util.StringUtil;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Supplies Basic credentials, from the app properties loginApiUser and loginApiPassword, when
 * OkHttp asks for them. The wrapper passed in is not kept.
 */
final class BasicAuthenticator implements Authenticator {

    BasicAuthenticator(HttpClientWrapper client) {

    }

    @Override
    public final Request authenticate(Route route, Response response) throws IOException {
        // Without a configured account there is nothing to send.
        String user = AppData.getProperty("loginApiUser");
        if (StringUtil.isEmpty(user)) return null;
        String credential = Credentials.basic(user, AppData.getProperty("loginApiPassword", ""));
        if (credential.equals(response.request().header("Authorization"))) return null;
        // header() replaces any existing Authorization value on the retried request.
        return response.request().newBuilder().header("Authorization", credential).build();
    }
}
