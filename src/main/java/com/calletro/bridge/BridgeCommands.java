/*
 * Turns named commands sent from a web overlay into native actions such as sharing, SMS and email
 * intents, analytics settings, push tag changes, Facebook token requests, takeover events and
 * question lookups. handleCommand is the single entry point. It matches the command string, calls
 * a handler with the JSON options, and catches the JSONException and IllegalAccessException those
 * handlers throw, passing them to the bridge's error handler. Handlers answer the page either with
 * invokeExternalCallback, which takes a string payload, or with invokeInternalHandler, which takes
 * an integer code and a message object. Several answers arrive later from asynchronous listeners,
 * so one command can produce more than one reply.
 */
package com.calletro.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import com.calletro.achievement.commons.AchievementCenterInterface;
import com.calletro.activities.UGCActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.CustomApplication;
import com.calletro.identityservice.AISUtil;
import com.calletro.model.APURLPlayable;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.player.VideoAdsUtil;
import com.calletro.plugin_manager.playersmanager.AdsConfiguration;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.plugin_manager.push_plugin.PushManager;
import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;
import com.calletro.plugin_manager.push_plugin.listeners.PushTagLoadedI;
import com.calletro.plugin_manager.push_plugin.listeners.PushTagRegistrationI;
import com.calletro.plugin_manager.ultimate_question.UQPluginManager;
import com.calletro.util.APLogger;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;
import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebook.permissions.APFBPermissions;
import com.calletro.util.facebook.permissions.APPermissionsType;
import com.calletro.util.facebook.permissions.PlayerFBPermissions;
import com.calletro.util.googleplus.APGooglePlusUtil;
import com.calletro.util.javascript.JSInterface;
import com.calletro.util.push.PushCallbackArgument;
import com.calletro.util.push.PushWithTagManager;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.share.ShareUtils;
import com.calletro.util.takeover.TakeoverManager;
import com.calletro.util.takeover.json.TakeoverEvent;
import com.calletro.util.ui.Toaster;
import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles commands triggered from the web overlay interface.
 */
public class BridgeCommands {

    private static final String LOG_TAG = BridgeCommands.class.getSimpleName();
    /**
     * Filled in by the application's injection component in the constructor. handleMorpheusUser
     * reaches it through getInstance() to store user and standard properties.
     */
    AnalyticsStorage analyticsStorage;
    /**
     * Created lazily by getInstance under a class lock. Every caller after the first shares it.
     */
    private static BridgeCommands instance = null;

    /**
     * Public so other code can send this command name. handleCommand compares it
     * case-insensitively.
     */
    public static final String HANDLE_INTERNAL_SCHEME = "handleInternalScheme";

    /**
     * Private, so only getInstance builds the object. The cast needs the application context to be
     * a CustomApplication, otherwise construction fails with ClassCastException.
     */
    private BridgeCommands() {
        ((CustomApplication) (CustomApplication.getAppContext())).getAnalyticsStorageComponent().inject(this);
    }

    public static BridgeCommands getInstance() {
        // The unlocked null test skips the lock once the instance exists. The second test inside
        // the lock stops two threads that both saw null from each building their own instance.
        if (instance == null) {
            synchronized (BridgeCommands.class) {
                if (instance == null) {
                    instance = new BridgeCommands();
                }
            }
        }
        return instance;
    }

    /**
     * Unrecognized commands fall through every branch and do nothing. Some names match exactly and
     * others ignore case, so "Tweet" is handled but "Stop" is not. Most handlers read options
     * directly, so they expect a non-null object. Only JSONException and IllegalAccessException
     * are reported to the page; other exceptions propagate to the caller.
     */
    public void handleCommand(String cmd, final NativeToExternalBridge bridge, JSONObject options, final Context context) {
        APLogger.debug(LOG_TAG, "cmd:" + cmd + "\noptions: " + options);

        try {
            if (cmd != null && cmd.startsWith("push.")) {
                // For "push.registerTags" the prefix length is 5, so the substring passed on is
                // "registerTags".
                int pushPrefixIndex = "push.".length();

                // A bare "push." has nothing after the prefix and is ignored without a reply.
                if (cmd.length() > pushPrefixIndex) {
                    handlePushCommand(cmd.substring(pushPrefixIndex), options, bridge);
                }

            } else if ("tellAfriend".equals(cmd)) {
                sendOverlayEmail(options, context);
            } else if ("post_notification".equals(cmd)) {
                handlePostNotification(options, bridge, context);
            } else if ("stop".equals(cmd)) {
                // An Activity context is closed directly. Otherwise the bridge is asked to handle
                // code 14 with no message.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                } else {
                    bridge.invokeInternalHandler(14, null);
                }
            } else if ("dismiss_timed_webvc".equals(cmd)) {
                bridge.invokeInternalHandler(13, null);
            } else if ("set_analytics_enabled".equals(cmd)) {
                handleSetAnalyticsEnabled(options, context);
            } else if ("is_analytics_enabled".equals(cmd)) {
                sendAnalyticsEnabledStatus(bridge);
            } else if ("reloadVideo".equals(cmd)) {
                // No action for this command.
            } else if ("setEPGFrame".equals(cmd)) {
                setEpgFrame(options, bridge);
            } else if ("alert".equals(cmd)) {
                showAlert(options, context);
            } else if ("GetViewportSize".equals(cmd)) {
                sendViewportSize(bridge, context);
            } else if ("androidClickThrough".equals(cmd)) {
                handleClickThrough(bridge);
            } else if ("APFacebookAskForToken".equalsIgnoreCase(cmd)) {
                askForFBToken(options, bridge, context);
            } else if ("apfacebookissessionvalid".equalsIgnoreCase(cmd)) {
                sendFacebookSessionValid(bridge, context);
            } else if ("tweet".equalsIgnoreCase(cmd)) {
                sendTweet(options, bridge);
            } else if ("start_take_over_activity".equals(cmd)) {
                startTakeoverActivity(options, context);
            } else if ("collect_and_mail_ugc".equals(cmd)) {
                collectAndMailUgc(options, context);
            } else if ("google_plus_share".equals(cmd)) {
                postOnGooglePlus(options, context);
            } else if ("keep_screen_on".equals(cmd)) {
                setKeepScreenOn(options, bridge);
            } else if ("AchievementUserAction".equals(cmd)) {
                handleAchievementUserAction(options, bridge, context);
            } else if ("MorpheusEvent".equalsIgnoreCase(cmd)) {
                handleMorpheusEvent(options);
            } else if ("MorpheusUser".equalsIgnoreCase(cmd)) {
                handleMorpheusUser(options);
            } else if ("play_video_native".equalsIgnoreCase(cmd)) {
                playThinVideo(options, context);
            } else if ("native_share".equalsIgnoreCase(cmd)) {
                shareNative(options, context);
            } else if ("APGetUUID".equalsIgnoreCase(cmd)) {
                sendUuid(bridge);
            } else if ("APIsQuestionAnswered".equalsIgnoreCase(cmd)) {
                checkQuestionAnswered(options, bridge);
            } else if ("APAnswerQuestion".equalsIgnoreCase(cmd)) {
                answerQuestion(options, bridge);
            } else if (HANDLE_INTERNAL_SCHEME.equalsIgnoreCase(cmd)) {
                handleInternalScheme(options, context);
            }

        } catch (JSONException e) {
            APLogger.error(LOG_TAG, "Failed to execute command: " + cmd + "; options: " + options + "; reason: " + e.getMessage());
            // The page learns of the failure through the error handler. A missing required key in
            // any handler's options ends up here.
            bridge.invokeExternalErrorHandler(e);
        } catch (IllegalAccessException e) {
            APLogger.error(LOG_TAG, "Failed to execute command: " + cmd + "; options: " + options + "; reason: " + e.getMessage());
            bridge.invokeExternalErrorHandler(e);
        }
    }

    /**
     * Nothing happens without link_url. title is read with getString, so a missing title throws
     * JSONException, which handleCommand reports.
     */
    public void shareNative(JSONObject options, Context context) throws JSONException {
        if (options.has("link_url")) {
            String linkUrl = options.getString("link_url");
            String title = options.getString("title");

            // The dialog title and both format templates are localized texts looked up by key.
            String dialogTitle = StringUtil.getTextFromKey("native_share_dialog_title");

            String subjectFormat = StringUtil.getTextFromKey("native_share_subject_link");
            String bodyFormat = StringUtil.getTextFromKey("native_share_body_link");

            // The app name is resolved from the "app_name" string resource, looked up by name, and
            // passed as the first format argument.
            String appName = CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("app_name"));

            if (!StringUtil.isEmpty(subjectFormat)) {
                // The template receives, in order, app name, title and link. An empty template is
                // left unformatted.
                subjectFormat = String.format(subjectFormat, appName, title, linkUrl);
            }

            if (!StringUtil.isEmpty(bodyFormat)) {
                // Empty link and title are normalized to "" before the body template is filled.
                linkUrl = StringUtil.isEmpty(linkUrl) ? "" : linkUrl;
                title = StringUtil.isEmpty(title) ? "" : title;

                bodyFormat = String.format(bodyFormat, appName, title, linkUrl);
            }

            // The formatted subject and body are shared through a chooser titled dialogTitle.
            ShareUtils.share(context, dialogTitle, subjectFormat, bodyFormat, null);
        }
    }

    /**
     * Only video_url is required. The optional fields share one try block, so the first one that
     * fails to read leaves it and every later field at "".
     */
    private void playThinVideo(JSONObject options, Context context) throws JSONException {
        if (options.has("video_url")) {
            String videoUrl = options.getString("video_url");
            String adUnitId = "";
            String analyticsParamsJsonString = "";
            String videoTitle = "";
            String videoDescription = "";

            try {
                adUnitId = options.has("ad_unit_id") ? options.getString("ad_unit_id") : "";
                videoTitle = options.has("title") ? options.getString("title") : "";
                videoDescription = options.has("description") ? options.getString("description") : "";
                analyticsParamsJsonString = options.has("analytics_params") ? options.getString("analytics_params") : "";

            } catch (Exception e) {
                APLogger.error(LOG_TAG, "playThinVideo - can't extract url params. error = " + e);
            }

            // With no ad unit given, a tablet gets the tablet preroll unless the
            // shouldOverrideTabletBehavior property is true. A phone gets the phone preroll, and
            // so does a tablet with that property set.
            if (StringUtil.isEmpty(adUnitId)) {
                if (OSUtil.isTablet() && !AppData.getBooleanProperty("shouldOverrideTabletBehavior")) {
                    adUnitId = "preroll_android_tablet";
                } else {
                    adUnitId = "preroll_android_phone";
                }
            }

            // An empty or malformed string yields an empty map rather than an error, so the put
            // below has a map to write into.
            Map<String, String> analyticsParams = extractAnalyticsParams(analyticsParamsJsonString);
            analyticsParams.put("VOD Type", "Embedded in Webview");
            APURLPlayable playable = new APURLPlayable(videoUrl, videoTitle, videoDescription, analyticsParams);

            AdsConfiguration config = new AdsConfiguration();
            config.setExtensionName(adUnitId);

            // The play event is logged with the playable's analytics params before playback is
            // requested.
            AnalyticsAgentUtil.logEvent("VOD Item: Play was Triggered", playable.getAnalyticsParams());

            // NO_REQUEST_CODE starts playback without asking for a result back.
            VideoAdsUtil.playAdVideo(context, playable, PlayerContract.NO_REQUEST_CODE, config);
        }
    }

    private void handleInternalScheme(JSONObject options, Context context) {
        // Null options or a missing url key end here quietly. The JSON error is only printed, and
        // nothing is sent to the page.
        if (options != null) {
            String scheme = null;

            try {
                scheme = options.getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (StringUtil.isNotEmpty(scheme)) {
                UrlSchemeUtil.handleInternalUrlScheme(context, scheme);
            }
        }
    }

    /**
     * Each value is read with getString. If parsing or any value fails, the entries copied before
     * the failure are kept and the rest are skipped, so the result may be partial but is never
     * null.
     */
    private Map<String, String> extractAnalyticsParams(String analyticsParamsJsonString) {
        Map<String, String> analyticsParams = new HashMap<String, String>();

        try {
            JSONObject json = new JSONObject(analyticsParamsJsonString);

            for (Iterator keys = json.keys(); keys.hasNext(); ) {
                String key = (String) keys.next();
                analyticsParams.put(key, json.getString(key));
            }

        } catch (Exception e) {
            APLogger.error(LOG_TAG, "extractAnalyicsParams - can't extract analytics params. error = " + e);
        }

        return analyticsParams;
    }

    private void sendUuid(final NativeToExternalBridge bridge) throws JSONException {
        String uuid = AISUtil.getUUID();
        // The reply is built by concatenation in single-quoted form, for example {'uuid':'abc'},
        // with the value inserted as is.
        String params = "{'uuid':'" + uuid + "'}";
        bridge.invokeExternalCallback(params);
    }

    /**
     * Both recipients and body are required. Commas become semicolons, so "a,b" becomes "a;b". An
     * empty recipients value is passed on unchanged.
     */
    public void handleSMS(JSONObject options, Context context) throws JSONException {
        String recipients = options.getString("recipients");
        String body = options.getString("body");
        String formmatedRecipients = "";
        if (!StringUtil.isEmpty(recipients)) {
            formmatedRecipients = recipients.replaceAll(",", ";");
        } else {
            formmatedRecipients = recipients;
        }
        Intent sendIntent = createSmsIntent(formmatedRecipients, body);

        try {
            // The analytics event and the achievement notification fire only when startActivity
            // succeeds. Any throwable, such as no app to handle the intent, is logged and
            // swallowed.
            context.startActivity(sendIntent);
            AnalyticsAgentUtil.logEvent("Overlay SMS Opened");
            APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.ACHIEVEMENT_CENTER_TRIGGER_SMS_OVERLAY_OPENED, null);
        } catch (Throwable ex) {
            APLogger.error(LOG_TAG, "Failed to open SMS options: " + options);
        }
    }

    private Intent createSmsIntent(String recipients, String body) {
        Intent sendIntent;
        // Newer API levels use SENDTO with an smsto: URI carrying the recipients. API 18 and below
        // use a VIEW intent typed for the SMS app, with address and body extras added only when
        // non-empty.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Uri uri = Uri.parse("smsto:" + recipients);
            sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
            sendIntent.putExtra("sms_body", body);
        } else {
            sendIntent = new Intent(Intent.ACTION_VIEW);
            if (!StringUtil.isEmpty(recipients)) {
                sendIntent.putExtra("address", recipients);
            }
            if (!StringUtil.isEmpty(body)) {
                sendIntent.putExtra("sms_body", body);
            }
            sendIntent.setType("vnd.android-dir/mms-sms");
        }
        return sendIntent;
    }

    /**
     * left and top must be integers. animated is true only when the stored value equals the string
     * "1", so a numeric 1 gives false. duration is parsed from a string; a non-numeric value
     * throws NumberFormatException, which handleCommand does not catch.
     */
    private void setEpgFrame(JSONObject options, NativeToExternalBridge bridge) throws JSONException {
        final JSInterface.JSIntefaceMessage msg = new JSInterface.JSIntefaceMessage();
        msg.left = options.getInt("left");
        msg.top = options.getInt("top");
        msg.animate = "1".equals(options.get("animated"));
        msg.duration = Integer.parseInt(options.getString("duration"));
        msg.callback = options.getString("callback");
        // The filled message goes to the bridge as internal code 1.
        bridge.invokeInternalHandler(1, msg);
    }

    private void setAnalyticsEnabled2(boolean enabled, final Context context) {
        // With an Activity, the change is posted to its UI thread and happens after this method
        // returns. Otherwise it runs on the calling thread.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AnalyticsAgentUtil.getInstance().setAnalyticsEnabled(enabled, context);
                }
            });
        } else {
            AnalyticsAgentUtil.getInstance().setAnalyticsEnabled(enabled, context);
        }
    }

    private void handleSetAnalyticsEnabled(JSONObject options, Context context) throws JSONException {
        // Boolean.valueOf yields true only for "true" in any case. Any other text, such as "1" or
        // "yes", gives false.
        boolean enabled = Boolean.valueOf(options.getString("analyticsEnabled"));
        setAnalyticsEnabled2(enabled, context);
    }

    private void sendAnalyticsEnabledStatus(NativeToExternalBridge bridge) throws JSONException {
        // The page receives the text "true" or "false".
        bridge.invokeExternalCallback(String.valueOf(AnalyticsAgentUtil.getInstance().getAnalyticsEnabled()));
    }

    private void sendViewportSize(final NativeToExternalBridge bridge, Context context) throws JSONException {
        bridge.invokeExternalCallback(getScreenParamsDictionary(context));
    }

    private void sendFacebookSessionValid(final NativeToExternalBridge bridge, Context context) throws JSONException {

        // The validity check and reply run on the UI thread when an Activity is available. The
        // payload is "true" or "false".
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bridge.invokeExternalCallback("" + FacebookUtil.isTokenValid(PlayerFBPermissions.getInstance()));
                }
            });
        } else {
            bridge.invokeExternalCallback("" + FacebookUtil.isTokenValid(PlayerFBPermissions.getInstance()));
        }
    }

    private void askForFBToken(JSONObject options, NativeToExternalBridge bridge, Context context) throws JSONException {
        String appId = FacebookUtil.getCurrentFBAppId();
        // "forced" is required and read as text, with the same true/false rule as
        // analyticsEnabled.
        boolean forced = Boolean.valueOf(options.getString("forced"));
        handleFBTokenRequest(appId, bridge, forced, PlayerFBPermissions.getInstance(), context);
    }

    /**
     * optString returns "" for missing keys, so this handler throws no JSONException. Every field
     * falls back to an empty string.
     */
    protected void handleAchievementUserAction(JSONObject options, final NativeToExternalBridge bridge, Context context) {
        String actionName = options.optString("actionName");
        String arn = options.optString("arn");
        String points = options.optString("points");
        AchievementCenterInterface.fireChallengeAction(arn, actionName, points, context, false, true, new AsyncTaskListener() {
            public void handlePointsResult(HashMap<String, String> data) {
                sendPointsResult(bridge, data.get("points"), data.get("user_points"), true);
            }

            @Override
            public void onTaskStart() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onTaskComplete(Object data) {
                // The task result is cast to a map of strings. Its "points" and "user_points"
                // entries become actionPoints and totalPoints in the reply.
                handlePointsResult((HashMap<String, String>) data);
            }

            @Override
            public void handleException(Exception e) {
                // On failure the page still gets a reply, with empty point values and isSuccess
                // false.
                sendPointsResult(bridge, "", "", false);
            }
        });
    }

    /**
     * Builds a three-entry map and serializes it with SerializationUtils.toJson. A success with
     * points "10" and user points "120" carries actionPoints "10", totalPoints "120" and isSuccess
     * true.
     */
    private void sendPointsResult(NativeToExternalBridge bridge, String actionPoints, String totalPoints, boolean isSuccess) {
        HashMap<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("actionPoints", actionPoints);
        dataMap.put("totalPoints", totalPoints);
        dataMap.put("isSuccess", isSuccess);
        bridge.invokeExternalCallback(SerializationUtils.toJson(dataMap));
    }

    public void handleClickThrough(NativeToExternalBridge bridge) {
        // Sends internal code 4 with an empty message object.
        bridge.invokeInternalHandler(4, new JSInterface.JSIntefaceMessage());
    }

    public void handleFBTokenRequest(String appId, final NativeToExternalBridge nativeToExternalBridge, boolean forced, APFBPermissions permissions, Context context) {
        // The player permissions are joined with commas, for example "a,b". That text is echoed
        // back only on success.
        final String permissionStr = StringUtil.fromList(permissions.getAllPermissions(), ",");
        // Without an Activity, no token flow is started and the page gets the failure payload at
        // once.
        if (!(context instanceof Activity)) {
            nativeToExternalBridge.invokeExternalCallback(createParamsForFBTokenCallback("null", "null", "", "null", appId));
            return;
        }
        // The token is refreshed only when updateTokenIfNeeded decides it must be. Success reads
        // the current token; cancel and error send the same failure payload as the non-Activity
        // case.
        FacebookUtil.updateTokenIfNeeded((Activity) context, APPermissionsType.Player, new FBAuthoriziationListener() {
            @Override
            public void onSuccess() {
                sendFBToken(permissionStr, nativeToExternalBridge, appId);
            }

            @Override
            public void onCancel() {
                nativeToExternalBridge.invokeExternalCallback(createParamsForFBTokenCallback("null", "null", "", "null", appId));
            }

            @Override
            public void onError(Exception e) {
                nativeToExternalBridge.invokeExternalCallback(createParamsForFBTokenCallback("null", "null", "", "null", appId));
            }
        });
    }

    private void sendFBToken(String permissions, final NativeToExternalBridge bridge, String appId) {
        // Reads the SDK's current access token after a successful update. The expiry is sent as
        // Date.toString text with status "1".
        AccessToken token = AccessToken.getCurrentAccessToken();
        bridge.invokeExternalCallback(createParamsForFBTokenCallback(token.getToken(), token.getExpires().toString(), "1", permissions, appId));
    }

    public String createParamsForFBTokenCallback(String token, String date, String status, String permissions, String appId) {
        // Values are inserted verbatim between single quotes. The failure call
        // ("null","null","","null","123") gives
        // {'token':'null','expiration':'null','status':'','permissions':'null','appId':'123'}.
        String params = "{'token':'" + token + "','expiration':'" + date + "','status':'" + status + "','permissions':'" + permissions + "','appId':'" + appId + "'}";
        return params;
    }

    public String getScreenParamsDictionary(Context context) {
        OSUtil.ScreenSizes screenSize = OSUtil.getScreenSize(context);

        float density = OSUtil.getScreenDensity(context);
        int screenWidth = OSUtil.getScreenWidth(context);

        // The -1 is overwritten in both branches below.
        int screenHeight = -1;

        // An Activity reports its own display height. Other contexts fall back to the full screen
        // height.
        if (context instanceof Activity) {
            screenHeight = OSUtil.getActivityDisplayHeight((Activity) context);
        } else {
            screenHeight = OSUtil.getScreenHeight(context);
        }

        // Numbers and the screen-size value's toString are inserted without quotes. Density 2.0,
        // width 1080 and height 1920 give
        // {'density':2.0,'width':1080,'height':1920,'physicalSize':...}.
        String params = "{'density':" + density + ",'width':" + screenWidth + ",'height':" + screenHeight + ",'physicalSize':" + screenSize + "}";
        return params;
    }

    private void handlePostNotification(JSONObject options, NativeToExternalBridge bridge, Context context) throws JSONException {
        // notification_name is required. Names that match no branch are ignored without a reply.
        String notificationName = options.getString("notification_name");

        if ("APEPGViewOpenExternalURLNotification".equals(notificationName)) {
            String urlPath = options.getString("APEPGURLPathKey");

            // The browser opens only for a non-empty path. The analytics event below is logged
            // either way, with the path as its parameter.
            if (!StringUtil.isEmpty(urlPath)) {
                OSUtil.launchBrowswer(context, urlPath);
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("URL Path", urlPath);
            AnalyticsAgentUtil.logEvent("External URL Opened", params);
        } else if ("APEPGViewOpenWebViewNotification".equals(notificationName)) {
            String urlPath = options.getString("APEPGURLPathKey");
            // An internal URL scheme is handled in-app without analytics. Any other URL goes to
            // internal code 12 with the required portrait flag and logs the ad press.
            if (UrlSchemeUtil.isUrlScheme(urlPath)) {
                UrlSchemeUtil.handleInternalUrlScheme(context, urlPath);
            } else {
                JSInterface.JSIntefaceOpenWebViewObject msg = new JSInterface.JSIntefaceOpenWebViewObject();
                msg.isPortrait = options.getBoolean("APEPGViewOpenWebViewPortraitKey");
                msg.url = urlPath;
                bridge.invokeInternalHandler(12, msg);

                Map<String, String> params = new HashMap<String, String>();
                params.put("URL", urlPath);
                AnalyticsAgentUtil.logEvent("Overlay Ad Pressed", params);
            }
        } else if ("APFacebookOpenFeedNotification".equals(notificationName)) {
            // All five feed fields are required, so any missing one aborts before code 2 is sent.
            JSInterface.JSIntefaceMessage msg = new JSInterface.JSIntefaceMessage();
            msg.name = options.getString("name");
            msg.description = options.getString("description");
            msg.caption = options.getString("caption");
            msg.link = options.getString("link");
            msg.picture = options.getString("picture");
            bridge.invokeInternalHandler(2, msg);
        } else if ("APFavoriteDidAddNotification".equals(notificationName)) {
            JSInterface.JSIntefaceMessage msg = new JSInterface.JSIntefaceMessage();
            // Add and remove share code 3 and differ only in isAdded.
            msg.isAdded = true;
            bridge.invokeInternalHandler(3, msg);
        } else if ("APFavoriteDidRemoveNotification".equals(notificationName)) {
            JSInterface.JSIntefaceMessage msg = new JSInterface.JSIntefaceMessage();
            msg.isAdded = false;
            bridge.invokeInternalHandler(3, msg);
        } else if ("APEPGViewSwitchChannelNotification".equals(notificationName)) {
            //Intentionally left blank.
        } else if ("APEPGViewShowViewNotification".equals(notificationName)) {
            //Intentionally left blank.
        } else if ("APShowMessageComposerNotification".equals(notificationName)) {
            // Reuses handleSMS, so recipients and body must be present in these options.
            handleSMS(options, context);
        } else if ("APToggleFacebookCommentsNotification".equals(notificationName)) {
            // Comments use code 8 with a required object id. Chat uses code 9 with an optional
            // domain key.
            toggleFacebookComments(options, bridge);
        } else if ("APToggleFacebookChatNotification".equals(notificationName)) {
            toggleFacebookChat(options, bridge);
        } else if ("APUserParticipatedInPoll".equals(notificationName)) {
            firePollParticipated(options);
        } else if ("APUserAnsweredQuestionCorrectly".equals(notificationName)) {
            fireQuestionAnswered(options);
        } else if ("APHandleInternalScheme".equals(notificationName)) {
            // Unlike the handleInternalScheme command, a missing url here throws JSONException and
            // is reported as an error.
            UrlSchemeUtil.handleInternalUrlScheme(context, options.getString("url"));
        }
    }

    private void firePollParticipated(JSONObject options) {
        // The options are not read. The broker notification carries a null payload.
        APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.ACHIEVEMENT_CENTER_TRIGGER_POLL_ANSWERED, null);
    }

    private void fireQuestionAnswered(JSONObject options) {
        // Same pattern as the poll notification, with the question-answered type.
        APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.ACHIEVEMENT_CENTER_TRIGGER_QUESTION_ANSWERED_CORRECTLY, null);
    }

    private void toggleFacebookComments(JSONObject options, NativeToExternalBridge bridge) throws JSONException {
        JSInterface.JSIntefaceMessage fbMessage = new JSInterface.JSIntefaceMessage();
        // facebook_object_id is required and becomes the message's objectId for code 8.
        fbMessage.objectId = options.getString("facebook_object_id");
        bridge.invokeInternalHandler(8, fbMessage);
    }

    private void toggleFacebookChat(JSONObject options, NativeToExternalBridge bridge) throws JSONException {
        JSInterface.JSIntefaceMessage fbMessage = new JSInterface.JSIntefaceMessage();
        // Without chat_domain_key, objectId keeps its default and code 9 is still sent.
        if ((options != null) && (options.has("chat_domain_key"))) {
            fbMessage.objectId = options.getString("chat_domain_key");
        }
        bridge.invokeInternalHandler(9, fbMessage);
    }

    private void startTakeoverActivity(JSONObject options, Context context) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // The whole options object is reparsed as a TakeoverEvent, so its field names must match
        // that class.
        TakeoverEvent takeoverEvent = SerializationUtils.fromJson(options.toString(), TakeoverEvent.class);
        // Launches events without a start time (when an activity is available) or events that have already started
        if ((activity != null) && (takeoverEvent.getStartsAt() == null)
                || (takeoverEvent.getStartsAt() != null) && (takeoverEvent.getStartsAt().before(new Date()))) {
            // Because && binds tighter than ||, an event launches either with no start time and an
            // Activity, or with a start time already past, even without an Activity. No start time
            // plus a non-Activity context reaches the warning branch.
            TakeoverManager.handleTakeoverEvent(activity, takeoverEvent);
        } else {
            Log.w(LOG_TAG, "Future Takeover event not launched");
        }
    }

    /**
     * Requires an "event" object with a "key". Without "properties", the event is logged with a
     * null map.
     */
    private void handleMorpheusEvent(JSONObject options) throws JSONException {
        if (options.has("event")) {
            JSONObject jsonEvent = options.getJSONObject("event");
            if (jsonEvent.has("key")) {
                String eventName = jsonEvent.getString("key");
                Map<String, String> stringifiedObjects = null;
                if (jsonEvent.has("properties")) {
                    // The properties are reparsed from text into a separate object, so flattening
                    // changes that object and leaves options untouched.
                    JSONObject jsonObject = new JSONObject(jsonEvent.get("properties").toString());
                    flattenSocialIds(jsonObject);
                    stringifiedObjects = toMap(jsonObject);
                }
                AnalyticsAgentUtil.logEvent(eventName, stringifiedObjects);
            }
        }
    }

    /**
     * The two blocks run independently: either, both or neither may apply. getJSONObject throws if
     * "user" is not an object, and that error reaches handleCommand.
     */
    private void handleMorpheusUser(JSONObject options) throws JSONException, IllegalAccessException {
        if ((options.has("user")) && (options.getJSONObject("user").has("properties"))) {
            JSONObject jsonUser = new JSONObject(options.get("user").toString());
            // Properties are copied before flattening, so the caller's options keep their
            // SocialIDs entry.
            JSONObject props = new JSONObject(jsonUser.get("properties").toString());
            flattenSocialIds(props);
            getInstance().analyticsStorage.setUserProperties(props);
        }
        if ((options.has("user")) && (options.getJSONObject("user").has("ip"))) {
            // The ip value is stored as text under "IP Address". put returns the same object,
            // which is passed directly as the standard properties.
            String IP = options.getJSONObject("user").get("ip").toString();
            JSONObject jsonObject = new JSONObject();
            getInstance().analyticsStorage.setStandardProperties(jsonObject.put("IP Address", IP));
        }
    }

    /**
     * Lifts each provider's ID to the top level and then drops SocialIDs.
     * {"SocialIDs":{"Mail":{"ID":"42"}}} becomes {"Mail ID":"42"}. Entries that are not objects or
     * lack ID are lost. A SocialIDs value that is not an object throws.
     */
    private void flattenSocialIds(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("SocialIDs")) {
            JSONObject socialIDs = jsonObject.getJSONObject("SocialIDs");
            Iterator socialIDskeys = socialIDs.keys();
            while (socialIDskeys.hasNext()) {
                String socialIDProviderKey = (String) socialIDskeys.next();
                if (socialIDs.get(socialIDProviderKey) instanceof JSONObject) {
                    JSONObject value = (JSONObject) socialIDs.get(socialIDProviderKey);
                    if (value.has("ID")) {
                        jsonObject.put(socialIDProviderKey + " ID", value.get("ID"));
                    }
                }
            }
            jsonObject.remove("SocialIDs");
        }
    }

    /**
     * Flattens an object to string values. Nested objects are converted recursively and then
     * stored as the Map's toString text, so {"a":{"b":1}} maps "a" to "{b=1}". Arrays and other
     * values use their own toString.
     */
    public Map<String, String> toMap(JSONObject object) throws JSONException {
        Map<String, String> map = new HashMap<String, String>();
        Iterator keys = object.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object value = object.get(key);
            if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value.toString());
        }
        return map;
    }


    private void collectAndMailUgc(JSONObject options, Context context) throws JSONException {
        // The page's whole options object is handed to the UGC screen as JSON text.
        UGCActivity.startUGCActivity(context, options.toString());
    }

    private void sendTweet(JSONObject options, NativeToExternalBridge bridge) throws JSONException {
        String body = options.getString("body");
        String url = options.getString("url");
        // body and url are both required. A non-empty url is appended after a space; an empty one
        // leaves the body alone.
        String originalTweet = !StringUtil.isEmpty(url) ? body + " " + url : body;
        JSInterface.JSIntefaceMessage twiiterMsg = new JSInterface.JSIntefaceMessage();
        twiiterMsg.originalTweet = originalTweet;
        // The combined text goes to internal code 7.
        bridge.invokeInternalHandler(7, twiiterMsg);
    }

    private void handlePushCommand(String command, JSONObject options, NativeToExternalBridge bridge) {
        // optString yields "" when providers or tags are missing, so parsing sees an empty string
        // rather than null.
        List<String> providersStrs = StringUtil.parseToArrayList(options.optString("providers"), ",");
        ArrayList<String> tagList = StringUtil.parseToArrayList(options.optString("tags"), ",");
        if ("registerTags".equalsIgnoreCase(command)) {
            registerTags(tagList, providersStrs, bridge);
        } else if ("unregisterTags".equalsIgnoreCase(command)) {
            unregisterTags(tagList, providersStrs, bridge);
        } else if ("getAppTagsList".equalsIgnoreCase(command)) {
            // no action
        } else if ("getDeviceTagsList".equalsIgnoreCase(command)) {
            getDeviceTags(providersStrs, bridge);
        } else {
            PushCallbackArgument argument = new PushCallbackArgument();
            argument.setErrorMessage("unknown command");
            bridge.invokeExternalCallback(argument.toJson());
        }
    }

    /**
     * For each provider, removal runs through two separate managers. Each completion sends its own
     * callback, so one command can reply several times. An empty provider list sends nothing.
     */
    private void unregisterTags(ArrayList<String> tags, List<String> providers, final NativeToExternalBridge bridge) {
        for (final String provider : providers) {
            PushManager.removeTagToPlugins(CustomApplication.getAppContext(), PushPluginsType.getType(provider), tags, new PushTagRegistrationI() {

                @Override
                public void pushUnregistrationTagComplete(PushPluginsType pluginsType, boolean result) {
                    Log.e(LOG_TAG, "tag unregistration PushPluginsType = " + pluginsType.toString() + ", unregistered =  " + result);
                    PushCallbackArgument argument = new PushCallbackArgument();
                    // A successful removal replies with an argument that has no error message.
                    if (!result) {
                        argument.setErrorMessage(pluginsType + " - failed to unregister");
                    }
                    bridge.invokeExternalCallback(argument.toJson());

                }


                @Override
                public void pushRregistrationTagComplete(PushPluginsType pluginsType, boolean result) {
                    //do nothing
                }
            });

            // The second manager reports through onTaskComplete with a Boolean result, or through
            // handleException with the exception's message.
            PushWithTagManager.unRegister(tags, new AsyncTaskListener() {

                public void handleUnregistrationResult(Boolean registrationResult) {
                    PushCallbackArgument argument = new PushCallbackArgument();
                    if (!registrationResult) {
                        argument.setErrorMessage("Appoxee - failed to unregister");
                    }
                    bridge.invokeExternalCallback(argument.toJson());
                }

                @Override
                public void onTaskStart() {
                    Log.e(LOG_TAG, "tag unRegistarion started");
                }

                @Override
                public void onTaskComplete(Object result) {
                    handleUnregistrationResult((Boolean) result);
                }

                @Override
                public void handleException(Exception e) {
                    PushCallbackArgument argument = new PushCallbackArgument();
                    Log.e(LOG_TAG, "tag unRegistration error - " + e.toString());
                    argument.setErrorMessage(e.getMessage());
                    bridge.invokeExternalCallback(argument.toJson());
                }
            }, PushPluginsType.getType(provider));
        }
    }

    /**
     * Each provider's tags are fetched from both managers. Every list that loads is sent as its
     * own callback.
     */
    private void getDeviceTags(List<String> providers, final NativeToExternalBridge bridge) {

        for (final String provider : providers) {

            PushManager.getPluginTagList(CustomApplication.getAppContext(), PushPluginsType.getType(provider), new PushTagLoadedI() {

                @Override
                public void tagLoaded(PushPluginsType pluginsType, ArrayList<String> tags) {
                    Log.e(LOG_TAG, "tag onProvidedTagsLoaded PushPluginsType = " + pluginsType.toString() + ", tag list =  " + tags.toString());
                    PushCallbackArgument argument = new PushCallbackArgument();
                    argument.addTags(tags);
                    bridge.invokeExternalCallback(argument.toJson());
                }
            });


            PushWithTagManager.getDeviceTagList(PushPluginsType.getType(provider), new AsyncTaskListener() {

                @Override
                public void onTaskStart() {
                }

                @Override
                public void onTaskComplete(Object result) {
                    // The result is cast to a list of strings before being wrapped in a callback
                    // argument.
                    handleDeviceTags((ArrayList<String>) result);
                }

                @Override
                public void handleException(Exception e) {
                    PushCallbackArgument argument = new PushCallbackArgument();
                    argument.setErrorMessage(e.getMessage());
                    bridge.invokeExternalCallback(argument.toJson());
                }

                public void handleDeviceTags(ArrayList<String> tags) {
                    PushCallbackArgument argument = new PushCallbackArgument();
                    argument.addTags(tags);
                    bridge.invokeExternalCallback(argument.toJson());
                }
            });
        }
    }

    /**
     * Mirrors unregisterTags: each provider is added through both managers, and each outcome sends
     * its own reply.
     */
    private void registerTags(ArrayList<String> tags, List<String> providers, final NativeToExternalBridge bridge) {
        for (final String provider : providers) {
            PushManager.addTagToPlugins(CustomApplication.getAppContext(), PushPluginsType.getType(provider), tags, new PushTagRegistrationI() {

                @Override
                public void pushRregistrationTagComplete(PushPluginsType pluginsType, boolean result) {
                    Log.e(LOG_TAG, "tag registration PushPluginsType = " + pluginsType.toString() + ", registered =  " + result);
                    PushCallbackArgument argument = new PushCallbackArgument();
                    // Only a false result sets an error message, naming the plugin type.
                    if (!result) {
                        argument.setErrorMessage(pluginsType + " - failed to register");
                    }
                    bridge.invokeExternalCallback(argument.toJson());
                }

                @Override
                public void pushUnregistrationTagComplete(PushPluginsType pluginsType, boolean result) {
                    //do nothing
                }

            });

            PushWithTagManager.register(tags, new AsyncTaskListener() {

                public void handleRegistrationResult(Boolean registrationResult) {
                    PushCallbackArgument argument = new PushCallbackArgument();
                    if (!registrationResult) {
                        argument.setErrorMessage("Appoxee - failed to register");
                    }
                    bridge.invokeExternalCallback(argument.toJson());
                }

                @Override
                public void onTaskStart() {
                    Log.e(LOG_TAG, "tag registarion started");
                }

                @Override
                public void onTaskComplete(Object result) {
                    handleRegistrationResult((Boolean) result);
                }

                @Override
                public void handleException(Exception e) {
                    PushCallbackArgument argument = new PushCallbackArgument();
                    Log.e(LOG_TAG, "tag registration error - " + e.toString());
                    argument.setErrorMessage(e.getMessage());
                    bridge.invokeExternalCallback(argument.toJson());
                }
            }, PushPluginsType.getType(provider));
        }
    }

    private void setKeepScreenOn(JSONObject options, NativeToExternalBridge bridge) throws JSONException {
        JSInterface.JSIntefaceMessage msg = new JSInterface.JSIntefaceMessage();
        boolean keepScreenOn = Boolean.parseBoolean(options.getString("keep"));
        // "true" in any case selects code 10. Any other text, including a missing value's failure,
        // never reaches here or selects code 11.
        int keepKey = keepScreenOn ? 10 : 11;

        bridge.invokeInternalHandler(keepKey, msg);
    }

    private void postOnGooglePlus(JSONObject options, Context context) throws JSONException {
        // Both text and link are required before posting.
        APGooglePlusUtil.postOnGooglePlus(context, options.getString("text"), options.getString("link"));
    }

    private void checkQuestionAnswered(JSONObject options, final NativeToExternalBridge bridge) throws JSONException {
        // callback_name and question_id must both exist, or getString throws before the lookup
        // starts.
        final String callbackName = options.getString("callback_name");
        String questionId = options.getString("question_id");

        // The lookup is keyed by the device UUID and the question id.
        UQPluginManager.getUltimateQuestionsDbPlugin().checkIfUserAnsweredTheQuestion(AISUtil.getUUID(), questionId, new AsyncTaskListener() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(Object result) {
                String resultStr = (String) result;
                // A non-empty result is the stored answer. "B" gives {'success':true,
                // 'answer_value':'B'}; an empty result gives {'success':false}.
                String params = StringUtil.isNotEmpty(resultStr) ? "{'success':true, 'answer_value':'" + resultStr + "'}" : "{'success':false}";

                bridge.invokeExternalCallback(params);
            }

            @Override
            public void handleException(Exception e) {
                bridge.invokeExternalCallback("{'success':false}");
            }
        });
    }

    private void answerQuestion(JSONObject options, final NativeToExternalBridge bridge) throws JSONException {
        final String callbackName = options.getString("callback_name");
        final String questionId = options.getString("question_id");
        // All three keys are required before the answer is stored under the device UUID.
        String answerValue = options.getString("answer_value");

        UQPluginManager.getUltimateQuestionsDbPlugin().addQuestionToUser(AISUtil.getUUID(), questionId, answerValue, new AsyncTaskListener() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(Object result) {
                String resultStr = (String) result;
                // Only the text "true", in any case, produces success; any other result replies
                // {'success':false}.
                String params = "{'success':" + Boolean.parseBoolean(resultStr) + "}";

                bridge.invokeExternalCallback(params);
            }

            @Override
            public void handleException(Exception e) {
                bridge.invokeExternalCallback("{'success':false}");
            }
        });
    }

    private void sendOverlayEmail(JSONObject options, Context context) throws JSONException {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // Subject and body are required. The body is rendered from HTML to styled text before
        // being attached.
        emailIntent.setType("text/html");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, options.getString("subject"));
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(options.getString("body")));
        try {
            // ActivityNotFoundException is a RuntimeException, so a device with no mail app logs
            // and skips the analytics event.
            context.startActivity(emailIntent);

            AnalyticsAgentUtil.logEvent("Overlay Email Opened");
        } catch (RuntimeException ex) {
            APLogger.error(LOG_TAG, "Failed to open email options: " + options);
        }
    }

    private void showAlert(JSONObject options, Context context) throws JSONException {
        // msg is required. The toast is posted to the UI thread when an Activity is available,
        // otherwise shown from the calling thread.
        final String msg = options.getString("msg");

        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toaster.toast(context, msg);
                }
            });
        } else {
            Toaster.toast(context, msg);
        }
    }
}
