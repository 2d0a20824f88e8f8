package com.calletro.util.server;

import okhttp3.OkHttpClient;

/**
 * HTTP client for any other host: its OkHttpClient does not sign requests.
 */
public class GeneralOkHttpWrapper extends OkHttpWrapper {

    public GeneralOkHttpWrapper(OkHttpClient client) {
        super(client);
    }
}
