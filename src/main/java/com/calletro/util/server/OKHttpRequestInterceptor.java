package com.calletro.util.server;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs the query params of each request with the RequestSigner.
 */
public class OKHttpRequestInterceptor implements Interceptor {

    private RequestSigner requestSigner;

    public void setRequestSigner(RequestSigner requestSigner) {
        this.requestSigner = requestSigner;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (requestSigner == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url();
        Map<String, String> params = new LinkedHashMap<>();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        String base = url.newBuilder().query(null).build().toString();
        HttpUrl.Builder signed = url.newBuilder().query(null);
        for (Map.Entry<String, String> e : requestSigner.sign(base, params).entrySet()) {
            signed.addQueryParameter(e.getKey(), e.getValue());
        }
        return chain.proceed(request.newBuilder().url(signed.build()).build());
    }
}
