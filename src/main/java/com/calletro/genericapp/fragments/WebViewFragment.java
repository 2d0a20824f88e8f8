package com.calletro.genericapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A screen that shows a web page (its URL) or a piece of HTML.
 */
public class WebViewFragment extends Fragment {

    private static final String URL = "url", HTML = "html", ZOOM = "zoom";

    public static WebViewFragment newInstance(String url, boolean zoomEnabled) {
        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putBoolean(ZOOM, zoomEnabled);
        return withArgs(args);
    }

    public static WebViewFragment newHTMLInstance(String html) {
        Bundle args = new Bundle();
        args.putString(HTML, html);
        return withArgs(args);
    }

    private static WebViewFragment withArgs(Bundle args) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setBuiltInZoomControls(getArguments().getBoolean(ZOOM));
        String url = getArguments().getString(URL);
        if (url != null) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, getArguments().getString(HTML, ""), "text/html", "utf-8", null);
        }
        return webView;
    }
}
