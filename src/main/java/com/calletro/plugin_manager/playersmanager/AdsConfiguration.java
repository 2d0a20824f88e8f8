package com.calletro.plugin_manager.playersmanager;

import java.io.Serializable;

/**
 * The preroll ad settings of a playback. The ad URL is the account extension named by extensionName.
 */
public class AdsConfiguration implements Serializable {

    private String unitId;
    private boolean skipAd;
    private boolean callPlayer;
    private String categoryId;
    private String extensionName;
    private String screenType;
    private String analyticsScreenName;

    public String getUnitId() {
        return unitId;
    }

    public boolean isSkipAd() {
        return skipAd;
    }

    public boolean isCallPlayer() {
        return callPlayer;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getExtensionName() {
        return extensionName;
    }

    public void setExtensionName(String extensionName) {
        this.extensionName = extensionName;
    }

    public String getScreenType() {
        return screenType;
    }

    public String getAnalyticsScreenName() {
        return analyticsScreenName;
    }
}
