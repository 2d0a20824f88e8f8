package com.calletro.util.ui;

import android.app.Activity;
import android.net.Uri;

import com.calletro.util.share.ShareUtils;

/**
 * Lets the user pick an app to share a video link with, and an image of it when one is given.
 */
public class ShareDialog {

    public static void showCaptureVideoShareDialog(Activity activity, String videoUrl, String title, Uri captureUri) {
        ShareUtils.share(activity, title, title, videoUrl, captureUri);
    }
}
