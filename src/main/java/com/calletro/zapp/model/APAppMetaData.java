package com.calletro.zapp.model;

import com.calletro.util.AppData;
import com.calletro.util.OSUtil;

/**
 * Identifies this app build on the Zapp content server, whose files live under
 * host/bundle id/store/version/folder/file.
 */
public class APAppMetaData {

    /** Property that points the content server elsewhere. */
    public static final String ZAPP_HOST_PROPERTY = "zappHostUrl";
    private static final String DEFAULT_HOST = "http://content-server.example";

    private String bundle_identifier;
    private AppData.ZappStore store;
    private String version;
    private String language;

    /**
     * The URL of a file of the running app.
     */
    public static String buildUrl(String folder, String file) {
        APAppMetaData metaData = new APAppMetaData();
        metaData.setBundle_identifier(OSUtil.getBundleId());
        metaData.setStore(AppData.getApplicationStore().getZappStore());
        metaData.setVersion(OSUtil.getZappAppVersion());
        return metaData.getUrl(folder, file);
    }

    /**
     * The content server's address, with no closing slash.
     */
    public static String getHost() {
        return AppData.getProperty(ZAPP_HOST_PROPERTY, DEFAULT_HOST).replaceAll("/+$", "");
    }

    public String getUrl(String folder, String file) {
        return AppData.getProperty(ZAPP_HOST_PROPERTY, DEFAULT_HOST) + "/" + bundle_identifier + "/" + store + "/" + version + "/" + folder + "/" + file;
    }

    public void setBundle_identifier(String bundle_identifier) {
        this.bundle_identifier = bundle_identifier;
    }

    public void setStore(AppData.ZappStore store) {
        this.store = store;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
