package com.calletro.player.defaultplayer;

import android.content.Context;
import android.view.ViewGroup;

import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayerContract;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Base of the player plugins: keeps the context, the playables and the plugin configuration. A
 * player without inline playback keeps the no-op inline methods.
 */
public abstract class BasePlayer implements PlayerContract {

    private Context context;
    private List<Playable> playableList = Collections.emptyList();
    private Map pluginConfigurationParams;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void init(Playable playable, Context context) {
        init(Collections.singletonList(playable), context);
    }

    @Override
    public void init(List<Playable> playableList, Context context) {
        this.playableList = playableList;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public Playable getFirstPlayable() {
        return playableList.isEmpty() ? null : playableList.get(0);
    }

    @Override
    public List<Playable> getPlayableList() {
        return playableList;
    }

    @Override
    public Map getPluginConfigurationParams() {
        return pluginConfigurationParams;
    }

    @Override
    public void setPluginConfigurationParams(Map pluginConfigurationParams) {
        this.pluginConfigurationParams = pluginConfigurationParams;
    }

    @Override
    public boolean isPlayerPlaying() {
        return false;
    }

    @Override
    public PlayerType getPlayerType() {
        return PlayerType.Undefined;
    }

    @Override
    public void playInline() {
    }

    @Override
    public void pauseInline() {
    }

    @Override
    public void resumeInline() {
    }

    @Override
    public void stopInline() {
    }

    @Override
    public void attachInline(ViewGroup layout) {
    }

    @Override
    public void removeInline(ViewGroup layout) {
    }
}
