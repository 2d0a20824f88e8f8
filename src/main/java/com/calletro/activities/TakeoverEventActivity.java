package com.calletro.activities;

import android.app.Activity;
import android.os.Bundle;

import com.calletro.util.AppData;

/**
 * The page of a takeover event. While it is open no other takeover event starts.
 */
public class TakeoverEventActivity extends OrientedWebView {

    public static void launchTakeover(Activity activity, String url, Orientation orientation, String name) {
        activity.startActivity(createIntent(activity, TakeoverEventActivity.class, url,
                new OrientedWebViewOptions(orientation == null ? Orientation.BOTH : orientation, false, -1, false, name)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppData.setTakeovereventInProcess(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        AppData.setTakeovereventInProcess(false);
        super.onDestroy();
    }
}
