package com.calletro.feed.interfaces;

public interface PlayerObserverI {
    void onPlayerStarted(PlayersDataI player);
}
