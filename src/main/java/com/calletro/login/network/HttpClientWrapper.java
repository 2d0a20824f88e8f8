package com.calletro.login.network;

import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.exception.APException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * HTTP client - OkHttp-based
 */
public final class HttpClientWrapper {
    /**
     * Applied to JSON bodies built in post.
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private OkHttpClient client;

    /**
     * Creates a new HTTP client.
     */
    public HttpClientWrapper() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Each phase gets its own 18-second limit, so a slow request can exceed 18 seconds in
        // total.
        builder.connectTimeout(18, TimeUnit.SECONDS);
        builder.readTimeout(18, TimeUnit.SECONDS);
        builder.writeTimeout(18, TimeUnit.SECONDS);

        // OkHttp consults the authenticator when a server answers 401.
        Authenticator auth = new BasicAuthenticator(this);
        builder.authenticator(auth);

        client = builder.build();
    }

    /**
     * The login hosts the screens name stay the default; the app property loginHostUrl sends their
     * requests (same path and query) to that server instead.
     */
    static String toConfiguredHost(String url) {
        String host = AppData.getProperty("loginHostUrl");
        if (StringUtil.isEmpty(host)) return url;
        return host.replaceAll("/+$", "") + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }

    /**
     * Builds form body request object of a given form params
     *
     * @param params - form params
     * @return built form body request object
     */
    private static RequestBody buildFormBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();

        // Fields are added in the map's iteration order, so a HashMap gives no fixed field order.
        for (String key : params.keySet())
            builder.add(key, params.get(key));

        return builder.build();
    }

    /**
     * Executes a given okhttp3 Request instance
     *
     * @param request Request instance to execute
     * @return Response instance
     * @throws APConnectionException in case of failed connection
     */
    private Response execute2(Request request) throws APException.APConnectionException {
        try {
            // The caller owns the returned Response and its body.
            return client.newCall(request).execute();
        } catch (Exception e) {
            // Any exception, including runtime ones, becomes APConnectionException.
            throw new APException.APConnectionException(e);
        }
    }

    /**
     * Adds headers to a given Request.Builder instance
     *
     * @param builder Request.Builder instance
     * @param headers Headers to be added
     */
    private static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        // addHeader appends rather than replaces, so a key that is already set gets a second
        // value.
        for (String key : headers.keySet())
            builder.addHeader(key, headers.get(key));
    }

    /**
     * Executes HTTP GET request
     *
     * @param url     Request URL
     * @param headers Request headers (optional)
     * @return GET request response
     * @throws APConnectionException in case of failed connection
     */
    public final Response get(String url, Map<String, String> headers) throws APException.APConnectionException {
        Request.Builder builder = new Request.Builder();
        builder.url(toConfiguredHost(url));

        if (headers != null) addHeaders(builder, headers);

        return execute2(builder.build());
    }

    /**
     * Executes HTTP POST request.
     *
     * @param url    Request URL
     * @param params Form params (optional)
     * @return POST request response
     * @throws APConnectionException in case of failed connection
     */
    public final Response post(String url, Map<String, String> params, Map<String, String> headers) throws APException.APConnectionException {
        Request.Builder builder = new Request.Builder();
        builder.url(toConfiguredHost(url));

        boolean json = false;

        // Without caller headers, an empty map is used so Content-Type can still be set.
        if (headers == null) headers = new HashMap<>(1);

        // Only the exact value "application/json" selects JSON. A value such as "application/json;
        // charset=utf-8" is overwritten with the form type. The put writes into the caller's map.
        if (headers.containsKey("Content-Type") && headers.get("Content-Type").equals("application/json")) json = true;
        else headers.put("Content-Type", "application/x-www-form-urlencoded");

        addHeaders(builder, headers);

        // A null params map builds the request with no body call.
        if (params == null) return execute2(builder.build());

        if (json) {
            // Every value is sent as a JSON string, for example {"a":"1"}.
            String data = new JSONObject(params).toString();
            builder.post(RequestBody.create(JSON_MEDIA_TYPE, data));
        } else builder.post(buildFormBody(params));

        return execute2(builder.build());
    }
}
