/*
 * Turns page console messages into internal URL-scheme actions, and hides a progress bar in the
 * WebView's parent once loading passes 25 percent. The isHidden flag makes the hiding happen at
 * most once per client.
 */
package com.calletro.util.javascript;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.calletro.util.OSUtil;
import com.calletro.util.UrlSchemeUtil;

public class JavaScriptChromeClient extends WebChromeClient{

	static final String TAG = JavaScriptChromeClient.class.getSimpleName();
	private final Context context;
	private boolean isHidden = false;
	
	public JavaScriptChromeClient(Context context) {
		this.context = context;
	}

	private void hideProgressBar(ViewParent parent){
		View progressBar = ((ViewGroup)parent).findViewById(OSUtil.getResourceId("progressbar"));
		if (progressBar != null){
			progressBar.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		Log.d(TAG, "Console Message: " + consoleMessage.message());
		// When a message is an internal URL scheme that UrlSchemeUtil handles, the context is cast
		// to Activity and finished; returning true marks every message as consumed.
		if (UrlSchemeUtil.isUrlScheme(consoleMessage.message()) && UrlSchemeUtil.handleInternalUrlScheme(context,consoleMessage.message()))
			 ((Activity)context).finish();
	    return true;
	}
	
	@Override
	public void onProgressChanged(WebView view, int progress) {
		super.onProgressChanged(view, progress);
		ViewParent parent = view.getParent();
		if (shouldHideProgressBar(parent,progress)){
			hideProgressBar(parent);
			isHidden = true;
		}
	}

	/**
	 * For example, progress 20 keeps the bar and 30 hides it; later calls return false because
	 * isHidden is now set.
	 */
	boolean shouldHideProgressBar(ViewParent parent, int progress) {
		return !isHidden && parent != null && parent instanceof ViewGroup && progress > 25;
	}
	
}
