package com.calletro.zapproot.internal.navigation.topbar.base;

import com.calletro.zapproot.internal.navigation.NavigationProvider;

/**
 * A navigation provider shown as the bar above the content.
 */
public abstract class TopBar extends NavigationProvider {
}
