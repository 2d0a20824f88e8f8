package com.calletro.genericapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calletro.util.StringUtil;

/**
 * An atom article: its title and its HTML content (or summary).
 */
public class ArticleFragment extends GenericAtomEntryFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        String body = mAtomEntry.getContent() != null && StringUtil.isNotEmpty(mAtomEntry.getContent().content)
                ? mAtomEntry.getContent().content : mAtomEntry.getSummary();
        String html = "<h2>" + (mAtomEntry.getTitle() == null ? "" : mAtomEntry.getTitle()) + "</h2>" + (body == null ? "" : body);
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        return webView;
    }
}
