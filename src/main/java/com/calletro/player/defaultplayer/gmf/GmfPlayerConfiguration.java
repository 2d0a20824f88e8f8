/*
 * Configuration that keeps an optional menu handler and the player activity; getMenuHandler binds
 * the handler to the given activity before returning it, and returns null when none is set.
 */
package com.calletro.player.defaultplayer.gmf;

import com.calletro.player.BasePlayerConfiguration;

public class GmfPlayerConfiguration extends BasePlayerConfiguration {

  protected GmfPlayerMenuHandler menuHandler = null;
  protected GmfPlayerActivity mGmfPlayerActivity;

  public GmfPlayerMenuHandler getMenuHandler(GmfPlayerActivity playerActivity) {
    if (menuHandler != null) {
      menuHandler.setPlayer(playerActivity);
    }
    return menuHandler;
  }

  public void setGmfPlayerActivity(GmfPlayerActivity playerActivity) {
    mGmfPlayerActivity = playerActivity;
  }

}
