package com.calletro.util.server;

import java.util.Map;

/**
 * Signs the params of a request to the calletro services.
 */
public interface RequestSigner {

    /**
     * @return params with the signing params added
     */
    Map<String, String> sign(String url, Map<String, String> params);
}
