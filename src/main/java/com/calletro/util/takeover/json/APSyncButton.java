package com.calletro.util.takeover.json;

import java.io.Serializable;

/**
 * The images of the sync button a takeover event shows before its page.
 */
public class APSyncButton implements Serializable {

    private String large_background_image;
    private String small_background_image;
    private String sync_button_image;

    public String getLargeBackgroundImage() {
        return large_background_image;
    }

    public String getSmallBackgroundImage() {
        return small_background_image;
    }

    public String getSyncButtonImage() {
        return sync_button_image;
    }
}
