/*
 * Sets up a WebView that shows HTML over the player and connects the page's JavaScript to a
 * Listener. The overlay setup sets a transparent background, makes the view visible and sends
 * analytics once a page finishes loading, and exposes a JSInterface under the name
 * ClientInterface. Messages from that interface arrive as Handler messages, and
 * PlayerJSHandlerCallback turns each known code into a Listener call. The widget setup also hides
 * the view until a page loads and sends URLs with known schemes to OrientedWebView instead of
 * loading them.
 */
package com.calletro.player.defaultplayer.gmf.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calletro.activities.OrientedWebView;
import com.calletro.analytics.AnalyticsUtils;
import com.calletro.util.javascript.JSInterface;
import com.calletro.util.javascript.JavaScriptChromeClient;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewHandler {
    /**
     * The host activity, passed to JSInterface, the chrome client and special-URL handling.
     */
    protected Activity mActivity;
    protected WebView mWebView;

    /**
     * Receives the calls from JavaScript; it must not be null once the overlay is set up, because
     * handleMessage uses it without checking.
     */
    protected Listener mListener;

    protected JSInterface mJSInterface;

    private WebViewHandler(Activity activity, WebView webView, Listener listener) {
        this.mActivity = activity;
        this.mWebView = webView;
        this.mListener = listener;
    }

    /**
     * The constructor is private, so this factory is the only way to create an instance.
     */
    public static WebViewHandler createInstance(final Activity activity, WebView webView, Listener listener) {
        return new WebViewHandler(activity, webView, listener);
    }

    // Widget
    private boolean isWidgetWebViewVisible() {
        // Returns false when there is no WebView instead of throwing.
        return (mWebView != null) ? mWebView.getVisibility() == View.VISIBLE : false;
    }

    private void removeWidgetWebView() {
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the view first; the client below shows it again once the page finishes loading, so
     * nothing appears while the page is still loading.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWidgetWebView() {
        removeWidgetWebView();

        mWebView.setBackgroundColor(0);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(final WebView view, String url) {
                view.setBackgroundColor(0);
                view.setVisibility(View.VISIBLE);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
                // Returning true stops the WebView from loading a URL that OrientedWebView has
                // already handled; any other URL loads normally.
                if(OrientedWebView.isKnownScheme(urlString)){
                    OrientedWebView.handleSpecialUrl(mActivity, urlString);
                    return true;
                }
                return false;
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLightTouchEnabled(true);

        WidgetJSHandlerCallback callback = new WidgetJSHandlerCallback();
        mJSInterface = JSInterface.getInstance(mActivity, mWebView, callback);
        // Page scripts reach the JSInterface through the global name ClientInterface.
        mWebView.addJavascriptInterface(mJSInterface, "ClientInterface");
        mWebView.setWebChromeClient(new JavaScriptChromeClient(mActivity));
    }

    // Screen
    public void setupWebOverlay() {
        // Unlike the widget setup, this neither hides the view nor intercepts URL loading.
        mWebView.setBackgroundColor(0);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, String url) {
                // The background is set again after loading; this uses mWebView, which is the same
                // view passed in as view.
                mWebView.setBackgroundColor(0);
                view.setVisibility(View.VISIBLE);

                //analytics count view
                AnalyticsUtils.sendOpenWebViewAnalytics(url);
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLightTouchEnabled(true);

        PlayerJSHandlerCallback callback = new PlayerJSHandlerCallback();
        mJSInterface = JSInterface.getInstance(mActivity, mWebView, callback);
        mWebView.addJavascriptInterface(mJSInterface, "ClientInterface");
        mWebView.setWebChromeClient(new JavaScriptChromeClient(mActivity));
    }

    // Web View Callbacks; message codes are the ones sent by JSInterface
    private class PlayerJSHandlerCallback implements Handler.Callback {

        public boolean handleMessage(Message msg) {
            // The message object is stored before dispatch, so a Listener method can read it
            // through getMessageObject; it is also stored when the code is unknown.
            mListener.setMessageObject(msg.obj);

            boolean result = true;
            // Each handled code maps to one Listener method; for example, a message with code 3
            // calls onToggleFavorites.
            switch (msg.what) {
                case 3:
                    mListener.onToggleFavorites();
                    break;
                case 2:
                    mListener.onOpenFaceBook();
                    break;
                case 5:
                    mListener.onGetFaceBookToken();
                    break;
                case 8:
                    mListener.onToggleFaceBookPost();
                    break;
                case 7:
                    mListener.onTweet();
                    break;
                case 4:
                    mListener.onClickThrough();
                    break;
                case 12:
                    mListener.onLaunchWebView();
                    break;
                default:
                    // Returning false tells the Handler that the message was not consumed.
                    result = false;
                    break;
            }

            return result;
        }
    }

    private class WidgetJSHandlerCallback implements Handler.Callback {

        public boolean handleMessage(Message msg) {
            Object obj = msg.obj;

            boolean result = false;
            switch (msg.what) {
                // Code 13 is only reported as handled; nothing else happens, and msg.obj is read
                // but never used.
                case 13:
                    result = true;
                    break;
                default:
                    break;
            }

            return result;
        }

    }

    /**
     * Every callback has an empty default body, so a subclass overrides only the events it needs.
     */
    public static class Listener {
        private Object mJsMessage;

        /**
         * Private, so only the enclosing handler's callbacks can set the message; subclasses can
         * only read it.
         */
        private void setMessageObject(Object message) {
            mJsMessage = message;
        }

        protected Object getMessageObject() {
            return mJsMessage;
        }

        public void onGetFaceBookToken() {
        }

        public void onLaunchWebView() {
        }

        public void onDismissWebView() {
        }

        public void onOpenFaceBook() {
        }

        public void onTweet() {
        }

        public void onToggleFavorites() {
        }

        public void onToggleFaceBookPost() {
        }

        public void onToggleFaceBookChat() {
        }

        public void onClickThrough() {
        }
    }
}
