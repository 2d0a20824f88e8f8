package com.calletro.util.twitter;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calletro.util.exception.APException.APTwitterException;

/**
 * Shows Twitter's sign-in page and hands back the parameters of the callback URL it ends on.
 */
public class TwitterAuthDialog extends Dialog {

    public interface DialogListener {
        void onError(APTwitterException e);

        void onComplete(Bundle values);

        void onCancel();
    }

    private final String authUrl;
    private final String callbackUrl;
    private final DialogListener listener;

    public TwitterAuthDialog(Context context, String authUrl, String callbackUrl, DialogListener listener) {
        super(context);
        this.authUrl = authUrl;
        this.callbackUrl = callbackUrl;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(callbackUrl)) {
                    return false;
                }
                Uri uri = Uri.parse(url);
                Bundle values = new Bundle();
                for (String name : uri.getQueryParameterNames()) {
                    values.putString(name, uri.getQueryParameter(name));
                }
                dismiss();
                listener.onComplete(values);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                dismiss();
                listener.onError(new APTwitterException(new Exception(description + " (" + failingUrl + ")")));
            }
        });
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(authUrl);
    }
}
