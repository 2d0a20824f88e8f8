package com.calletro.util.server;

import com.calletro.util.exception.APException;

import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Holds the app's two HTTP clients, set at start-up by init.
 */
public class ConnectionManager {

    public interface HttpClientContract {

        String doGet(String url, Map<String, String> headers) throws APException.APConnectionException;

        String doPost(String url, String body, Map<String, String> headers) throws APException.APConnectionException;

        Map<String, String> headerRequest(String url, Map<String, String> headers) throws APException.APConnectionException;
    }

    private static OkHttpWrapper calletroClient;
    private static GeneralOkHttpWrapper generalClient;

    public static void init(OkHttpWrapper calletro2Client, GeneralOkHttpWrapper generalHttpClient) {
        calletroClient = calletro2Client;
        generalClient = generalHttpClient;
    }

    /**
     * The signing client; a plain one when init has not run yet.
     */
    static synchronized OkHttpWrapper getClient() {
        if (calletroClient == null) {
            calletroClient = getGeneralClientInternal();
        }
        return calletroClient;
    }

    public static HttpClientContract getGeneralClient() {
        return getGeneralClientInternal();
    }

    static synchronized GeneralOkHttpWrapper getGeneralClientInternal() {
        if (generalClient == null) {
            generalClient = new GeneralOkHttpWrapper(new OkHttpClient());
        }
        return generalClient;
    }

    public static String doGet(String url, Map<String, String> headers) throws APException.APConnectionException {
        return getClient().doGet(url, headers);
    }

    /**
     * Posts params as a form body.
     */
    public static String doPost(String url, Map<String, String> params, Map<String, String> headers)
            throws APException.APConnectionException {
        return getClient().doPost(url, ServerUtil.encodeParams(params, ServerUtil.EncodingFormat.Default), headers);
    }
}
