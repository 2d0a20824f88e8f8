/*
 * Shows a page's fullscreen custom view by adding it to a caller-supplied container, and removes
 * it again when the page asks to hide it. Only one custom view is held at a time, stored in
 * customView together with its callback.
 */
package com.calletro.util.javascript;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

public class APCustomViewWebChromeClient extends JavaScriptChromeClient{

	private WebChromeClient.CustomViewCallback customViewCallback;
	private View customView;
	private final ViewGroup fullscreenViewContainer;
	
	public APCustomViewWebChromeClient(Context context,ViewGroup fullscreenViewContainer) {
		super(context);
		this.fullscreenViewContainer = fullscreenViewContainer;
	}
	
	@Override
	public void onHideCustomView() {
		if (customView != null) {
			fullscreenViewContainer.removeView(customView);
			customViewCallback.onCustomViewHidden();
			customView = null;
		}
	}
	
	@Override
	public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
		onShowCustomView(view,callback);
	}

	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		// A second view that arrives while one is showing is refused at once by telling its
		// callback that it was hidden.
		if (customView != null) {
			callback.onCustomViewHidden();
		} else {
			customView = view;
			fullscreenViewContainer.addView(customView);
			customViewCallback = callback;
		}
	}

}
