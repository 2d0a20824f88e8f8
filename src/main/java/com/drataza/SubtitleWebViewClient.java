package com.drataza;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SubtitleWebViewClient extends WebViewClient {

    /** SubtitleWebView to notify when its page has finished loading. */
    final SubtitleWebView owner;

    /**
     * Creates a new WebViewClient for the given SubtitleWebView.
     *
     * @param owner SubtitleWebView to notify.
     */
    SubtitleWebViewClient(final SubtitleWebView owner) {
        super();
        this.owner = owner;
    }
	
	@Override
	public final void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);
		
		// Set first so the replayed setUiOnTop call reaches the page. Values requested before
		// loading finished take effect here.
		owner.pageLoaded = true;
		owner.setCustomStyle(owner.customStyle);
		
		owner.setUiOnTop(owner.uiOnTop);
	}
}
