package com.calletro.util.facebooksdk.loader;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

/**
 * Facebook request known only from its injector; nothing in the app constructs it yet.
 */
public class APFriendsLoader {

    AnalyticsStorage analyticsStorage;
}
