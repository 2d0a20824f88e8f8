package com.calletro.genericapp.fragments;

/**
 * The tablet show screen of the four-level selector flavor.
 */
public class ShowTabletFragmentFourLevel extends TabSelectorFragment {
}
