package com.calletro.util.server;

import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.exception.APException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * CMS hosts and plain requests. The app properties cmsHostUrl and cmsPublicHostUrl override the
 * default hosts.
 */
public class ServerUtil {

    public enum EncodingFormat {
        Default
    }

    static final String DEFAULT_HOST = "https://api.cms.example/";
    static final String DEFAULT_PUBLIC_HOST = "https://www.cms.example/";

    /**
     * @return the CMS base url, ending in "/"
     */
    public static String getHostBaseUrl() {
        return getHostBaseUrl(false);
    }

    /**
     * @param publicHost true for the host of the public pages
     */
    public static String getHostBaseUrl(boolean publicHost) {
        String host = publicHost ? AppData.getProperty("cmsPublicHostUrl", DEFAULT_PUBLIC_HOST)
                : AppData.getProperty("cmsHostUrl", DEFAULT_HOST);
        return host.endsWith("/") ? host : host + "/";
    }

    /**
     * Posts to url (its params in the query string) and returns the response body.
     */
    public static String doPost(String url) throws APException.APConnectionException {
        return ConnectionManager.doPost(url, null, null);
    }

    /**
     * Encodes params as a form body: k1=v1&k2=v2.
     */
    static String encodeParams(Map<String, String> params, EncodingFormat format) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(StringUtil.isEmpty(e.getValue()) ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
