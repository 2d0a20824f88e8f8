package com.calletro.zapproot.root_managers;

/**
 * A root screen that tells the top bar how to show over it.
 */
public interface RootFragmentI {

    String getTopBarColorName();

    boolean shouldOverlayTopBar();
}
