package com.calletro.genericapp.fragments;

/**
 * The tablet show screen of the three-level selector flavor.
 */
public class ShowTabletFragmentThreeLevel extends TabSelectorFragment {
}
