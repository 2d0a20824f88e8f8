package com.calletro.loader;

import android.net.Uri;

import com.calletro.loader.json.APLoader;
import com.calletro.util.AppData;
import com.calletro.util.server.RequestSignerImpl;
import com.calletro.util.server.ServerUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Pieces of the CMS request urls: the host's scheme and authority, and the query params.
 */
public class APLoaderRequestsHelper {

    public static String getUriScheme() {
        return Uri.parse(ServerUtil.getHostBaseUrl()).getScheme();
    }

    public static String getUriAuthority() {
        return Uri.parse(ServerUtil.getHostBaseUrl()).getEncodedAuthority();
    }

    /**
     * The store the app is deployed to, e.g. "android".
     */
    public static String getStoreValue() {
        return AppData.getApplicationStore().name();
    }

    public static String prepareUrlParams(Map<String, String> params) {
        return join(params, true);
    }

    public static String prepareUrlParamsWithoutEncoding(Map<String, String> params) {
        return join(params, false);
    }

    /**
     * @return params with the request signature params added; loader may be null
     */
    public static Map<String, String> signRequestParams(String url, Map<String, String> params, APLoader loader) {
        return new RequestSignerImpl().sign(url, params);
    }

    private static String join(Map<String, String> params, boolean encode) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = e.getValue() == null ? "" : e.getValue();
            try {
                sb.append(e.getKey()).append('=').append(encode ? URLEncoder.encode(value, "UTF-8") : value);
            } catch (UnsupportedEncodingException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return sb.toString();
    }
}
