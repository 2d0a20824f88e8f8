package com.calletro.player.defaultplayer.gmf;

import com.calletro.util.ui.MenuHandler;

/**
 * Menu handler of the GMF player screen, bound to the activity it serves.
 */
public class GmfPlayerMenuHandler extends MenuHandler {

    protected GmfPlayerActivity player;

    public void setPlayer(GmfPlayerActivity player) {
        this.player = player;
    }
}
