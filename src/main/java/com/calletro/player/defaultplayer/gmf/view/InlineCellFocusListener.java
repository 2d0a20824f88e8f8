package com.calletro.player.defaultplayer.gmf.view;

/**
 * A player in a cell, told when its cell comes into or leaves the visible part of the list.
 */
public interface InlineCellFocusListener {

    void focusGained();

    void focusLost();
}
