package com.calletro.player.defaultplayer.gmf.mediacontroller;

import android.widget.MediaController;

/**
 * Media player control with sound on/off.
 */
public interface GmfMediaController extends MediaController.MediaPlayerControl {

    boolean isVolume();

    void setVolume(boolean isVolumeOn);
}
