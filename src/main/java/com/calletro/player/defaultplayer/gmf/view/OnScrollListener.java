package com.calletro.player.defaultplayer.gmf.view;

import android.view.ViewGroup;

/**
 * A view inside a scrolled list that is told its row moved.
 */
public interface OnScrollListener {

    void onScroll(ViewGroup row, int position);
}
