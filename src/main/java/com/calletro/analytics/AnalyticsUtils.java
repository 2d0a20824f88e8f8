package com.calletro.analytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsUtils {

    /**
     * Logs a page shown in an in-app web view.
     */
    public static void sendOpenWebViewAnalytics(String url) {
        Map<String, String> params = new HashMap<>();
        params.put("URL Path", url);
        AnalyticsAgentUtil.logEvent("Web View Opened", params);
    }
}
