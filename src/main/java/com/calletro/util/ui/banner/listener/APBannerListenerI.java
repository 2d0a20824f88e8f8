package com.calletro.util.ui.banner.listener;

public interface APBannerListenerI {
    void adLoaded();

    void adFailed();
}
