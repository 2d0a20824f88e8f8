package com.calletro.stars.commons.utils;

import com.calletro.util.AppData;
import com.calletro.util.server.ServerUtil;

/**
 * The Stars feed server: app property starsHostUrl, else the "stars" path of the CMS host.
 */
public class StarsServerUtil {

    public static String getServerPrefix() {
        String prefix = AppData.getProperty("starsHostUrl", ServerUtil.getHostBaseUrl() + "stars");
        return prefix.endsWith("/") ? prefix.substring(0, prefix.length() - 1) : prefix;
    }
}
