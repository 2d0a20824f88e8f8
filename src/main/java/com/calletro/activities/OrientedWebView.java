package com.calletro.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.javascript.JSInterface;
import com.calletro.util.javascript.JavaScriptChromeClient;

import java.io.Serializable;

/**
 * A page in a full-screen web view held in one orientation, with the JavaScript bridge. Extras:
 * "url", and either "options" or "orientation" (true for portrait).
 */
public class OrientedWebView extends Activity {

    public static final String URL_KEY = "url";
    public static final String ORIENTATION_KEY = "orientation";
    public static final String OPTIONS_KEY = "options";
    private static final String[] KNOWN_SCHEMES = {"mailto:", "tel:", "sms:", "smsto:", "market:"};

    public enum Orientation {BOTH, LANDSCAPE, PORTRAIT}

    public static class OrientedWebViewOptions implements Serializable {
        final Orientation orientation;
        final boolean zoomEnabled;
        final int duration;
        final boolean hideNavBar;
        final String title;

        public OrientedWebViewOptions(Orientation orientation, boolean zoomEnabled, int duration, boolean hideNavBar, String title) {
            this.orientation = orientation;
            this.zoomEnabled = zoomEnabled;
            this.duration = duration;
            this.hideNavBar = hideNavBar;
            this.title = title;
        }
    }

    protected WebView webView;

    public static void launchOrientedWebView(Context context, String url, OrientedWebViewOptions options) {
        context.startActivity(createIntent(context, OrientedWebView.class, url, options));
    }

    protected static Intent createIntent(Context context, Class<? extends OrientedWebView> activity, String url, OrientedWebViewOptions options) {
        Intent intent = new Intent(context, activity);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(OPTIONS_KEY, options);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static boolean isKnownScheme(String url) {
        if (StringUtil.isEmpty(url)) {
            return false;
        }
        for (String scheme : KNOWN_SCHEMES) {
            if (url.startsWith(scheme)) {
                return true;
            }
        }
        return UrlSchemeUtil.isUrlScheme(url);
    }

    public static void handleSpecialUrl(Activity activity, String url) {
        if (UrlSchemeUtil.isUrlScheme(url)) {
            UrlSchemeUtil.handleInternalUrlScheme(activity, url);
        } else {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // No app on the device handles this address; stay on the page.
            }
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrientedWebViewOptions options = (OrientedWebViewOptions) getIntent().getSerializableExtra(OPTIONS_KEY);
        if (options == null) {
            boolean portrait = getIntent().getBooleanExtra(ORIENTATION_KEY, true);
            options = new OrientedWebViewOptions(portrait ? Orientation.PORTRAIT : Orientation.LANDSCAPE, false, -1, true, null);
        }
        if (options.hideNavBar) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else if (StringUtil.isNotEmpty(options.title)) {
            setTitle(options.title);
        }
        setRequestedOrientation(options.orientation == Orientation.PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : options.orientation == Orientation.LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(options.zoomEnabled);
        webView.addJavascriptInterface(JSInterface.getInstance(this, webView, null), JSInterface.INTERFACE_NAME);
        webView.setWebChromeClient(new JavaScriptChromeClient(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isKnownScheme(url)) {
                    handleSpecialUrl(OrientedWebView.this, url);
                    return true;
                }
                return false;
            }
        });
        setContentView(webView);
        if (options.duration > 0) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, options.duration * 1000L);
        }
        webView.loadUrl(getIntent().getStringExtra(URL_KEY));
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
