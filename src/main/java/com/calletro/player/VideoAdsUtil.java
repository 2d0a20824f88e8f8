package com.calletro.player;

import android.app.Activity;
import android.content.Context;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.model.APCategory;
import com.calletro.plugin_manager.playersmanager.AdsConfiguration;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayableConfiguration;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;

import java.util.Locale;
import java.util.Map;

/**
 * Video ad helpers. launchPlayerActivity starts the content player once any ad is over, so it asks
 * the chosen player for fullscreen playback with no ads configuration.
 */
public class VideoAdsUtil {

    public static void launchPlayerActivity(Context context, Playable playable) {
        launchPlayerActivity(context, playable, PlayerContract.NO_REQUEST_CODE);
    }

    public static void launchPlayerActivity(Context context, Playable playable, int requestCode) {
        PlayersManager.getInstance().createPlayer(playable, context).playInFullscreen(null, requestCode, context);
    }

    public static void playAdVideo(Context context, Playable playable, int requestCode, AdsConfiguration adsConfiguration) {
        PlayersManager.getInstance().createPlayer(playable, context)
                .playInFullscreen(new PlayableConfiguration(adsConfiguration, 0, 0), requestCode, context);
    }

    public static void startPlayerSegment(Activity activity, Playable playable, int requestCode, int start, int end) {
        PlayersManager.getInstance().createPlayer(playable, activity)
                .playInFullscreen(new PlayableConfiguration(null, start, end), requestCode, activity);
    }

    public static String getExtension(String key) {
        Object value = AppData.getAPAccount() == null ? null : AppData.getAPAccount().getExtension(key);
        return value == null ? null : value.toString();
    }

    public enum AdExitMethod { UNSPECIFIED, CLOSED_APP, ANDOID_BACK_BUTTON, SERVER_ERROR, COMPLETED, SKIPPED, CLICKED }

    public enum AdVideoType { Preroll, Midroll, Postroll }

    /**
     * Set once a midroll ad fails; midroll breaks are no longer requested after it.
     */
    public static boolean midrollsStopped;

    public static void stopMidrolls() {
        midrollsStopped = true;
    }

    public static String getMidrollExtension() {
        return OSUtil.isTablet() ? "midroll_android_tablet" : "midroll_android_phone";
    }

    public static String getPostrollExtension() {
        return OSUtil.isTablet() ? "postroll_android_tablet" : "postroll_android_phone";
    }

    public static String getAccountPostroll() {
        return getExtension(getPostrollExtension());
    }

    public static String getCategoryPostroll(APCategory category) {
        Object value = category == null ? null : category.getExtension(getPostrollExtension());
        return value == null ? null : value.toString();
    }

    /**
     * Milliseconds as HH:mm:ss.
     */
    public static String timeInFormat(int millis) {
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static void sentAdVideoAnalytics(Map<String, String> params) {
        AnalyticsAgentUtil.logVideoEvent("Watch Video Advertisement", params);
    }
}
