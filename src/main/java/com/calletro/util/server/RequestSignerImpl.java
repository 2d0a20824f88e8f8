package com.calletro.util.server;

import com.calletro.plugin_manager.login.LoginContract;
import com.calletro.plugin_manager.login.LoginManager;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;

import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Adds the signed-in user's login token (access_token), so the services answer for that user, and
 * a timestamp and an HMAC-SHA256 signature, keyed by the app property apiPrivateKey, over the url
 * and its sorted params. Without a key, no signature is added.
 */
public class RequestSignerImpl implements RequestSigner {

    @Override
    public Map<String, String> sign(String url, Map<String, String> params) {
        TreeMap<String, String> signed = new TreeMap<>();
        if (params != null) {
            signed.putAll(params);
        }
        LoginContract loginPlugin = LoginManager.getLoginPlugin();
        if (loginPlugin != null && StringUtil.isNotEmpty(loginPlugin.getToken())) {
            signed.put("access_token", loginPlugin.getToken());
        }
        String key = AppData.getProperty("apiPrivateKey");
        if (StringUtil.isEmpty(key)) {
            return signed;
        }
        signed.remove("signature");
        signed.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder(url);
        for (Map.Entry<String, String> e : signed.entrySet()) {
            text.append('&').append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            signed.put("signature", hex.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return signed;
    }
}
