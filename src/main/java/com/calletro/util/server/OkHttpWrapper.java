package com.calletro.util.server;

import com.calletro.util.exception.APException;

import java.io.IOException;
import java.util.TreeMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP client of the calletro services: its OkHttpClient signs each request.
 */
public class OkHttpWrapper implements ConnectionManager.HttpClientContract {

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    private final OkHttpClient client;

    public OkHttpWrapper(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public String doGet(String url, Map<String, String> headers) throws APException.APConnectionException {
        return request("GET", url, null, headers);
    }

    @Override
    public String doPost(String url, String body, Map<String, String> headers) throws APException.APConnectionException {
        return request("POST", url, body, headers);
    }

    @Override
    public Map<String, String> headerRequest(String url, Map<String, String> headers) throws APException.APConnectionException {
        try (Response response = send("HEAD", url, null, headers)) {
            Map<String, String> result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String name : response.headers().names()) {
                result.put(name, response.header(name));
            }
            return result;
        }
    }

    /**
     * Sends a request with the given method; body is sent as a form unless headers name a
     * Content-Type. A status outside 2xx throws with that status code.
     */
    public String request(String method, String url, String body, Map<String, String> headers)
            throws APException.APConnectionException {
        try (Response response = send(method, url, body, headers)) {
            return response.body() != null ? response.body().string() : null;
        } catch (IOException e) {
            throw new APException.APConnectionException(e);
        }
    }

    private Response send(String method, String url, String body, Map<String, String> headers)
            throws APException.APConnectionException {
        Request.Builder builder = new Request.Builder();
        MediaType type = FORM;
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                builder.header(h.getKey(), h.getValue());
                if ("Content-Type".equalsIgnoreCase(h.getKey())) {
                    type = MediaType.parse(h.getValue());
                }
            }
        }
        RequestBody requestBody = null;
        if (body != null || "POST".equals(method) || "PUT".equals(method)) {
            requestBody = RequestBody.create(type, body != null ? body : "");
        }
        Response response;
        try {
            response = client.newCall(builder.url(url).method(method, requestBody).build()).execute();
        } catch (IOException | IllegalArgumentException e) {
            throw new APException.APConnectionException(e);
        }
        if (!response.isSuccessful()) {
            response.close();
            throw new APException.APConnectionException(response.code());
        }
        return response;
    }
}
