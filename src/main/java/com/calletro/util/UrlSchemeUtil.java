package com.calletro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.calletro.app.APDynamicConfiguration;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.util.UrlScheme.UrlSchemePolicyI;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's URL scheme: {@code <url_scheme_prefix>://<action>?<params>}. The action names the
 * item type (vod, channel, feed, link, ...); each is carried out by the configured
 * UrlSchemePolicyI.
 */
public class UrlSchemeUtil {

    public static class UrlScheme {

        public enum ItemType {
            Vod, Channel, Feed, Link, Category, PrizeCategory, StoreFront, CrossMates, PushTag, Alert,
            UltimateQuestion, Confetti, Present, Plugin;

            static ItemType fromAction(String action) {
                for (ItemType type : values()) {
                    if (type.name().equalsIgnoreCase(action.replace("_", ""))) {
                        return type;
                    }
                }
                return null;
            }
        }

        public ItemType itemType;
        public String itemId;
        public String itemExternalID;
        public String feed_live_id;
        public boolean isSnippestMode;
        public int startPosition;
        public int endPosition;
        public HashMap<String, String> data = new HashMap<>();
        String url;
    }

    private static String prefix() {
        String prefix = AppData.getProperty("url_scheme_prefix");
        return StringUtil.isEmpty(prefix) ? null : prefix.toLowerCase(Locale.US) + "://";
    }

    public static boolean isUrlScheme(String url) {
        String prefix = prefix();
        return prefix != null && url != null && url.toLowerCase(Locale.US).startsWith(prefix);
    }

    /** A URL of the app's scheme whose action the app knows, or one the policy handles itself. */
    public static boolean isSupportedScheme(String url) {
        if (!isUrlScheme(url)) {
            return false;
        }
        UrlScheme scheme = parseData(Uri.parse(url));
        return (scheme != null && scheme.itemType != null)
                || APDynamicConfiguration.getUrlSchemePolicy().isSpecialUrlScheme(url);
    }

    /** The intent's data when it is a URL of the app's scheme, else null. */
    public static Uri getUrlSchemeData(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        return data != null && isUrlScheme(data.toString()) ? data : null;
    }

    public static UrlScheme parseData(Uri uri) {
        if (uri == null || uri.getHost() == null) {
            return null;
        }
        UrlScheme scheme = new UrlScheme();
        scheme.url = uri.toString();
        scheme.itemType = UrlScheme.ItemType.fromAction(uri.getHost());
        try {
            scheme.data.putAll(splitQuery(uri));
        } catch (UnsupportedEncodingException e) {
            APLogger.error("UrlSchemeUtil", "bad query in " + uri, e);
        }
        scheme.itemId = scheme.data.get("item_id");
        scheme.itemExternalID = scheme.data.get("external_id");
        scheme.feed_live_id = scheme.data.get("feed_live_id");
        scheme.isSnippestMode = scheme.data.containsKey("start") && scheme.data.containsKey("end");
        if (scheme.isSnippestMode) {
            try {
                scheme.startPosition = Integer.parseInt(scheme.data.get("start"));
                scheme.endPosition = Integer.parseInt(scheme.data.get("end"));
            } catch (NumberFormatException e) {
                scheme.isSnippestMode = false;
            }
        }
        return scheme;
    }

    public static Map<String, String> splitQuery(Uri uri) throws UnsupportedEncodingException {
        Map<String, String> pairs = new LinkedHashMap<>();
        String query = uri.getEncodedQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int idx = pair.indexOf('=');
                String key = idx > 0 ? pair.substring(0, idx) : pair;
                String value = idx > 0 ? pair.substring(idx + 1) : "";
                if (!key.isEmpty()) {
                    try {
                        pairs.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                    } catch (IllegalArgumentException e) {
                        APLogger.error("UrlSchemeUtil", "bad query pair in " + uri, e);
                    }
                }
            }
        }
        return pairs;
    }

    /** The query part that plays only the segment from start to end (in seconds). */
    public static String addSnippestParams(int start, int end) {
        return "&start=" + start + "&end=" + end;
    }

    /**
     * Carries out a URL of the app's scheme from inside the app. Returns false when the URL is not
     * one the app handles.
     */
    public static boolean handleInternalUrlScheme(Context context, String url) {
        UrlSchemePolicyI policy = APDynamicConfiguration.getUrlSchemePolicy();
        if (policy.isSpecialUrlScheme(url)) {
            return policy.handleSpecialScheme(context, url);
        }
        if (!isUrlScheme(url)) {
            return false;
        }
        UrlScheme scheme = parseData(Uri.parse(url));
        if (scheme == null || scheme.itemType == null) {
            return false;
        }
        handle(context, scheme, false);
        return true;
    }

    /**
     * Carries out the scheme the app was opened with. Returns true when the launch ends with an
     * activity result (the player, 333, or the browser, 336) for the caller to wait for; false when
     * there is nothing to wait for.
     */
    public static boolean handleUrlSchemeData(Activity activity, UrlScheme scheme, boolean isResult) {
        if (scheme == null) {
            return false;
        }
        UrlSchemePolicyI policy = APDynamicConfiguration.getUrlSchemePolicy();
        if (scheme.itemType == null) {
            if (policy.isSpecialUrlScheme(scheme.url)) {
                policy.handleSpecialScheme(activity, scheme.url);
            }
            return false;
        }
        return handle(activity, scheme, isResult);
    }

    private static boolean handle(Context context, UrlScheme scheme, boolean isResult) {
        UrlSchemePolicyI policy = APDynamicConfiguration.getUrlSchemePolicy();
        Map<String, String> data = scheme.data;
        switch (scheme.itemType) {
            case Vod:
            case Channel:
                return policy.launchPlayer(context, scheme, isResult);
            case Link:
                boolean external = StringUtil.booleanValue(data.get("external"));
                policy.launchWebViewActivity(context, data.get("url"), external,
                        StringUtil.booleanValue(data.get("hide_nav_bar")), data.get("title"));
                return external && isResult;
            case Feed:
                policy.launchFeed(context, scheme.itemId, true);
                return false;
            case Category:
                policy.launchCategory(context, scheme);
                return false;
            case PrizeCategory:
                policy.launchPrizeCategory(context, scheme.itemId);
                return false;
            case StoreFront:
                policy.launchStoreFrontActivity(context);
                return false;
            case CrossMates:
                policy.launchCrossMates(context, data.get("reference_type"), data.get("reference_id"),
                        data.get("content_type"), true);
                return false;
            case PushTag:
                policy.registerToPushTag(data.get("tag"), StringUtil.booleanValue(data.get("subscribe")));
                return false;
            case Alert:
                policy.launchAlertDialogFragment(context, data.get("message"), data.get("confirmation"));
                return false;
            case UltimateQuestion:
                policy.launchUltimateQuestion(context, scheme);
                return false;
            case Confetti:
                policy.launchConfetti(context, scheme);
                return false;
            case Present:
                context.startActivity(new Intent().setClassName(context, "com.calletro.reactnative.ReactNativeActivity").setData(Uri.parse(scheme.url)));
                return false;
            case Plugin:
                PluginManager.getInstance().handlePluginScheme(context, Plugin.Type.fromStr(data.get("type")), data.get("identifier"), data);
                return false;
            default:
                return false;
        }
    }

    public static void showNoActiveTimelineDialog(Context context) {
        showDialog(context, "no_active_timeline_message", null);
    }

    public static void showTimelineExceptionDialog(Context context) {
        showDialog(context, "timeline_exception_message", null);
    }

    public static Dialog showNoFeedActiveDialog(Activity activity, DialogInterface.OnClickListener listener) {
        return showDialog(activity, "no_active_feed_message", listener);
    }

    private static Dialog showDialog(Context context, String messageKey, DialogInterface.OnClickListener listener) {
        String message = StringUtil.getTextFromKey(messageKey);
        String ok = StringUtil.getTextFromKey("ok");
        return new AlertDialog.Builder(context)
                .setMessage(StringUtil.isEmpty(message) ? messageKey : message)
                .setPositiveButton(StringUtil.isEmpty(ok) ? context.getString(android.R.string.ok) : ok, listener)
                .show();
    }
}
