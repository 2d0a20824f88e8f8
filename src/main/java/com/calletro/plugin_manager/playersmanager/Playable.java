package com.calletro.plugin_manager.playersmanager;

import com.calletro.plugin_manager.playersmanager.internal.PlayableType;

import java.io.Serializable;
import java.util.Map;

/**
 * Something the players can play: a vod item, a channel, a plain URL or an Atom entry.
 */
public interface Playable extends Serializable {

    Map<String, String> getAnalyticsParams();

    String getContentVideoURL();

    Object getExternalPolicy();

    String getFacebookObjectID();

    String getOverlayURL();

    String getPlayableDescription();

    String getPlayableId();

    String getPlayableName();

    PlayableType getPlayableType();

    String getPrerollSplashURL();

    String getPrerollVideoURL();

    String getPublicPageURL();

    boolean isCaptureMomentEnabled();

    boolean isEqualToPlayable(Playable playable);

    boolean isList();

    boolean isLive();
}
