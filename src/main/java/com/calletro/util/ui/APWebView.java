package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calletro.util.UrlSchemeUtil;

/**
 * Web view for app pages: JavaScript on, zoom as asked, and links of the app's URL scheme carried
 * out by the app instead of loaded.
 */
public class APWebView extends WebView {

	public APWebView(Context context) {
		super(context);
	}

	public APWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadUrl(final Context context, String url, boolean zoomEnabled) {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(zoomEnabled);
		settings.setBuiltInZoomControls(zoomEnabled);
		settings.setDisplayZoomControls(false);
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				return UrlSchemeUtil.handleInternalUrlScheme(context, link);
			}
		});
		loadUrl(url);
	}
}
