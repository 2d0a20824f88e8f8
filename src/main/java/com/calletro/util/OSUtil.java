package com.calletro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;

import com.calletro.app.CustomApplication;

import java.util.Locale;

/**
 * Device, screen and resource helpers. Resources are looked up by name in the app's package; a
 * missing name gives 0.
 */
public class OSUtil {

    public enum ScreenSizes {
        SMALL, NORMAL, LARGE, XLARGE, UNDEFINED
    }

    /** Android id reported by many devices of one early release, so it identifies no device. */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    private static Context ctx() {
        return CustomApplication.getAppContext();
    }

    private static int getIdentifier(String name, String type) {
        if (name == null) {
            return 0;
        }
        Context context = ctx();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getLayoutResourceIdentifier(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getDrawableResourceIdentifier(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getStringResourceIdentifier(String name) {
        return getIdentifier(name, "string");
    }

    public static int getColorResourceIdentifier(String name) {
        return getIdentifier(name, "color");
    }

    public static int getDimenResourceIdentifier(String name) {
        return getIdentifier(name, "dimen");
    }

    public static int getRawResourceIdentifier(String name) {
        return getIdentifier(name, "raw");
    }

    public static int getAttributeResourceIdentifier(String name) {
        return getIdentifier(name, "attr");
    }

    public static int getStyleResourceIdentifier(String name) {
        return getIdentifier(name, "style");
    }

    public static float getDimension(String name) {
        return ctx().getResources().getDimension(getDimenResourceIdentifier(name));
    }

    /** The dimension in scaled pixels, as TextView.setTextSize(float) takes it. */
    public static float getUnscaledDimension(String name) {
        return getDimension(name) / ctx().getResources().getDisplayMetrics().scaledDensity;
    }

    public static int convertDPToPixels(int dp) {
        return Math.round(dp * getScreenDensity());
    }

    public static float getScreenDensity() {
        return getScreenDensity(ctx());
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getActivityDisplayHeight(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.y;
    }

    public static int getActivityDisplayWidth(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.x;
    }

    private static int getScreenLayoutSize(Context context) {
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    public static ScreenSizes getScreenSize(Context context) {
        switch (getScreenLayoutSize(context)) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return ScreenSizes.SMALL;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return ScreenSizes.NORMAL;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return ScreenSizes.LARGE;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return ScreenSizes.XLARGE;
            default:
                return ScreenSizes.UNDEFINED;
        }
    }

    public static boolean isTablet() {
        return isTablet(ctx());
    }

    public static boolean isTablet(Context context) {
        return isLargeScreen(context) || isXLargeScreen(context);
    }

    public static boolean isLargeScreen(Context context) {
        return getScreenLayoutSize(context) == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isXLargeScreen(Context context) {
        return getScreenLayoutSize(context) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public static boolean isTv() {
        int uiMode = ctx().getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** 0 for portrait, 1 for landscape. */
    public static int getActivityOrientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }

    public static void setActivityOrientation(Activity activity, boolean portrait) {
        activity.setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public static LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    public static String getPackageName() {
        return ctx().getPackageName();
    }

    public static String getBundleId() {
        return getPackageName();
    }

    public static String getZappAppVersion() {
        return getAppVersion(ctx());
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getApplicationName() {
        Context context = ctx();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAPIVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isAndroidIdValid(String androidId) {
        return StringUtil.isNotEmpty(androidId) && !BROKEN_ANDROID_ID.equals(androidId);
    }

    /**
     * The Android id when it is valid, else the telephony device id (needs READ_PHONE_STATE);
     * null when neither can be had.
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getDeviceIdentifier(Context context) {
        String androidId = getAndroidId(context);
        if (isAndroidIdValid(androidId)) {
            return androidId;
        }
        try {
            TelephonyManager tm = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (RuntimeException e) {
            APLogger.warn("OSUtil", "no device id: " + e);
            return null;
        }
    }

    /** The app locale's language in its current ISO form (Java keeps iw, in and ji). */
    public static String reverseJavaLocale() {
        Locale locale = AppData.getLocale();
        String language = locale == null ? Locale.getDefault().getLanguage() : locale.getLanguage();
        if ("iw".equals(language)) return "he";
        if ("in".equals(language)) return "id";
        if ("ji".equals(language)) return "yi";
        return language;
    }

    public static boolean isGoogleLibsSupported(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchBrowswer(Context context, String url) {
        launchBrowser(context, url);
    }

    public static void launchBrowserForResult(Context context, String url, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), requestCode);
        } else {
            launchBrowser(context, url);
        }
    }
}
