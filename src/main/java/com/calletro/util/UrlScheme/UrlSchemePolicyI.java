package com.calletro.util.UrlScheme;

import android.content.Context;

import com.calletro.stars.commons.model.APFeedInfo;
import com.calletro.util.UrlSchemeUtil;

/**
 * What the app does for each URL-scheme action; APDynamicConfiguration names the implementation.
 */
public interface UrlSchemePolicyI {

    void launchCrossMates(Context context, String referenceType, String referenceId, String contentType, boolean isAnimated);

    void launchFeed(Context context, String feedId, boolean isAnimated);

    void launchFeed(Context context, APFeedInfo apFeedInfo);

    void launchPrizeCategory(Context context, String categoryId);

    void registerToPushTag(String tag, boolean subscribe);

    boolean launchCategory(Context context, UrlSchemeUtil.UrlScheme urlScheme);

    void launchStoreFrontActivity(Context context);

    void launchWebViewActivity(Context context, String webUrl, boolean isExternal, boolean hideNavBar, String navigationBarTitle);

    boolean isSpecialUrlScheme(String url);

    boolean handleSpecialScheme(Context context, String url);

    boolean launchPlayer(Context context, UrlSchemeUtil.UrlScheme urlScheme, boolean isResult);

    void launchAlertDialogFragment(Context context, String message, String confirmationText);

    void launchUltimateQuestion(Context context, UrlSchemeUtil.UrlScheme urlScheme);

    void launchConfetti(Context context, UrlSchemeUtil.UrlScheme urlScheme);
}
