package com.calletro.player.defaultplayer.gmf.mediacontroller;

public interface PlayerControlCallback {

    void onPause();

    void onPlay();
}
