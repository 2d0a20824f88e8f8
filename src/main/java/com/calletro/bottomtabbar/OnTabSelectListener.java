package com.calletro.bottomtabbar;

/**
 * Receives the id of a tab when it becomes selected.
 */
public interface OnTabSelectListener {

    /**
     * Callback to be invoked when a tab is selected.
     *
     * @param tabId The selected tab
     */
    void onTabSelected(int tabId);
}
