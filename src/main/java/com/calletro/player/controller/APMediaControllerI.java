package com.calletro.player.controller;

import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.ui.APVideoViewWrapper;

/**
 * A media controller over an APVideoViewWrapper.
 */
public interface APMediaControllerI {

    void setPlayer(APVideoViewWrapper player);

    void initView();

    void show();

    void hide();

    void setIsLive(boolean isLive);

    void setDefaultVisibility();

    void initCastButton();

    void toggleMediaControllerState();

    void setPlayableItem(Playable playableItem);

    void setFBData(APSocialBarData data);

    MidrollView getMidrollImageView();

    void initSubtitlesBtn();
}
