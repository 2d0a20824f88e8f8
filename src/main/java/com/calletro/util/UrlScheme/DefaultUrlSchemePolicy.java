/*
 * Routes URL-scheme launch requests to feeds, the web view, the player, dialogs and message-broker
 * notifications. The feed and crossmates launches find a static utility class by name at runtime
 * and call it through reflection, so this code holds no compile-time reference to those classes.
 * Any failure there, such as a missing class, a missing method or an exception in the target, is
 * caught and printed, and the call does nothing. Player launches report whether a launch call
 * finished without throwing, and several other hooks return false or do nothing. No state is kept
 * between calls.
 */
package com.calletro.util.UrlScheme;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.calletro.activities.OrientedWebView;
import com.calletro.identityservice.push.TagRequest;
import com.calletro.model.APChannel;
import com.calletro.model.APVodItem;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.player.VideoAdsUtil;
import com.calletro.stars.commons.model.APFeedInfo;
import com.calletro.storefront.StoreFrontUtil;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.widgets.ConfirmationDialogFragment;

import java.lang.reflect.Method;
import java.util.HashMap;

public class DefaultUrlSchemePolicy implements UrlSchemePolicyI {

    private static final String TAG = DefaultUrlSchemePolicy.class.getSimpleName();

    @Override
    public void launchCrossMates(Context context, String referenceType, String referenceId, String contentType, boolean isAnimated) {
        try {
            // Class.forName throws ClassNotFoundException when the class is not on the classpath,
            // and the catch below turns that into a printed stack trace.
            Class<?> crossMatesUrlScemeUtil = Class.forName("com.calletro.crossmates.utils.CrossmatesUrlSchemeUtil");
            // getMethod matches the exact parameter types, including primitive boolean.class, so
            // any difference in the target's signature throws NoSuchMethodException.
            Method launchCrossMates = crossMatesUrlScemeUtil.getMethod("launchCrossMates",
                    Context.class, String.class, String.class, String.class, boolean.class);
            // The receiver is null because the target is looked up as a static method.
            launchCrossMates.invoke(null, context, referenceType, referenceId, contentType, isAnimated);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void launchFeed(Context context, String feedId, boolean isAnimated) {
        try {
            Class<?> feedUrlSchemeUtil = Class.forName("com.calletro.feed.util.CombinedFeedUrlSchemeUtil");
            Method launchFeed = feedUrlSchemeUtil.getMethod("launchFeed",
                    Context.class, String.class, boolean.class);
            launchFeed.invoke(null, context, feedId, isAnimated);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void launchFeed(Context context, APFeedInfo apFeedInfo) {
        try {
            // This is the same class as the other overload; getMethod selects the APFeedInfo
            // variant by its parameter list.
            Class<?> feedUrlSchemeUtil = Class.forName("com.calletro.feed.util.CombinedFeedUrlSchemeUtil");
            Method launchFeed = feedUrlSchemeUtil.getMethod("launchFeed",
                    Context.class, APFeedInfo.class);
            launchFeed.invoke(null, context, apFeedInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void launchPrizeCategory(Context context, String categoryId) {
    }

    @Override
    public void registerToPushTag(final String tag, final boolean subscribe) {
        // TagRequest receives the negation of subscribe, so subscribe=true passes false. start()
        // runs it asynchronously, and the outcome only reaches the log.
        new TagRequest(tag, !subscribe, new AsyncTaskListener() {

            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(Object result) {
                // The result is cast to Boolean; a result of any other type throws
                // ClassCastException here.
                onPushTagSucceeded((Boolean) result);
            }

            // The Boolean is not inspected, so any completed request logs the same message.
            public void onPushTagSucceeded(Boolean result) {
                Log.d("registerToPushTag", "registerToPushTag " + "succeed");
            }

            @Override
            public void handleException(Exception e) {
                Log.d("registerToPushTag", "registerToPushTag failed");
            }

        }).start();
    }

    @Override
    public boolean launchCategory(Context context, UrlSchemeUtil.UrlScheme urlScheme) {
        return false;
    }

    @Override
    public void launchStoreFrontActivity(Context context) {
        Log.d(TAG, "launchStoreFrontActivity");
        StoreFrontUtil.openStoreFrontForSubscription(context);
    }

    @Override
    public void launchWebViewActivity(Context context, String webUrl, boolean isExternal,
                                      boolean hideNavBar, String navigationBarTitle) {
        Log.d(TAG, "urlToOpenInWebActivity");
        // isExternal chooses between the device browser, launched with request code 336, and the
        // in-app OrientedWebView.
        if (isExternal) {
            // Launch the native browser
            OSUtil.launchBrowserForResult(context, webUrl, 336);
        } else {
            // The options allow both orientations and pass through the caller's hideNavBar flag.
            OrientedWebView.launchOrientedWebView(context, webUrl, new OrientedWebView.OrientedWebViewOptions(OrientedWebView.Orientation.BOTH, false, -1, hideNavBar, ""));
        }
    }

    @Override
    public boolean isSpecialUrlScheme(String url) {
        return false;
    }

    @Override
    public boolean handleSpecialScheme(Context context, String url) {
        return false;
    }

    @Override
    public boolean launchPlayer(Context context, UrlSchemeUtil.UrlScheme urlScheme, boolean isResult) {
        // launched becomes true only after a launch call returns without throwing. Item types
        // other than Vod and Channel skip both branches and return false.
        boolean launched = false;
        if (UrlSchemeUtil.UrlScheme.ItemType.Vod.equals(urlScheme.itemType)) {
            try {
                // The VOD item is built from only the scheme's item id and external id; the two
                // middle arguments are null.
                APVodItem vodItem = new APVodItem(urlScheme.itemId, null, null, urlScheme.itemExternalID);

                // 333 is the player request code
                if (urlScheme.isSnippestMode) {
                    // Snippet mode casts context to Activity. A non-Activity context throws
                    // ClassCastException, which is caught below, so the method returns false.
                    VideoAdsUtil.startPlayerSegment((Activity) context, vodItem,
                            333, urlScheme.startPosition, urlScheme.endPosition);

                } else {
                    // isResult picks the variant that starts the player for a result with request
                    // code 333, or the plain launch.
                    if (isResult) {
                        VideoAdsUtil.launchPlayerActivity(context, vodItem, 333);
                    } else {
                        VideoAdsUtil.launchPlayerActivity(context, vodItem);
                    }
                }
                launched = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (UrlSchemeUtil.UrlScheme.ItemType.Channel.equals(urlScheme.itemType)) {
            // A channel id that the account does not list as valid makes no launch attempt, so the
            // method returns false.
            if (AppData.getAPAccount().isChannelValidInAccount(urlScheme.itemId)) {
                try {
                    APChannel channel = AppData.getAPAccount().getChannel(urlScheme.itemId);
                    if (isResult) {
                        VideoAdsUtil.launchPlayerActivity(context, channel, 333);
                    } else {
                        VideoAdsUtil.launchPlayerActivity(context, channel);
                    }

                    launched = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return launched;
    }

    @Override
    public void launchAlertDialogFragment(Context context, String message, String confirmationText) {
        ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("dialog_message_key", message);
        arguments.putString("dialog_confirmation_key", confirmationText);
        fragment.setArguments(arguments);

        try {
            // A context that is not an Activity throws ClassCastException, which is caught and
            // printed, and no dialog is shown.
            fragment.show(((Activity)context).getFragmentManager(), "confirmation_dialog");
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void launchUltimateQuestion(Context context, UrlSchemeUtil.UrlScheme urlScheme) {
        HashMap<String, String> data = urlScheme.data;

        // Subscribers to SHOW_UlTIMATE_QUESTION receive the context under "questionContext" and
        // the scheme's data map under "questionData".
        HashMap<String, Object> questionData = new HashMap<String, Object>();
        questionData.put("questionContext", context);
        questionData.put("questionData", data);

        // Ultimate question event type
        APMessageBroker.getInstance().fireNotificationsByType(
                APBrokerNotificationTypes.SHOW_UlTIMATE_QUESTION,
                questionData
        );
    }

    @Override
    public void launchConfetti(Context context, UrlSchemeUtil.UrlScheme urlScheme) {
        HashMap<String, String> confettiData = urlScheme.data;

        // Only an itemId equal to "winner", ignoring case, fires the notification. Any other
        // value, including null (equalsIgnoreCase returns false for null), does nothing.
        if ("winner".equalsIgnoreCase(urlScheme.itemId)) {

            HashMap<String, Object> confettiDataMap = new HashMap<String, Object>();
            confettiDataMap.put("confettiContext", context);
            confettiDataMap.put("confettiData", confettiData);

            // Confetti event type
            APMessageBroker.getInstance().fireNotificationsByType(
                    APBrokerNotificationTypes.SHOW_WINNER_VIEW,
                    confettiDataMap
            );
        }
    }

}
