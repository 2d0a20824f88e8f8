package com.calletro.util.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares text (and an attached image, when given) through the apps the user picks.
 */
public class ShareUtils {

    public static void share(Context context, String dialogTitle, String subject, String body, Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(imageUri == null ? "text/plain" : "image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (imageUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        }
        Intent chooser = Intent.createChooser(intent, dialogTitle);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
