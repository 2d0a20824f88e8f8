package com.calletro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.calletro.util.APLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects a photo or video the user picks and mails it, with the page's "email", "subject" and
 * "body", through the user's mail app.
 */
public class UGCActivity extends Activity {

    private static final String TAG = UGCActivity.class.getSimpleName();
    private static final String OPTIONS_KEY = "ugc_options";
    private static final int PICK_MEDIA = 1;

    public static void startUGCActivity(Context context, String json) {
        Intent intent = new Intent(context, UGCActivity.class);
        intent.putExtra(OPTIONS_KEY, json);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("*/*");
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            startActivityForResult(pick, PICK_MEDIA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_MEDIA && resultCode == RESULT_OK && data != null && data.getData() != null) {
            mail(data.getData());
        }
        finish();
    }

    private void mail(Uri media) {
        try {
            JSONObject options = new JSONObject(getIntent().getStringExtra(OPTIONS_KEY));
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType(getContentResolver().getType(media));
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{options.optString("email")});
            email.putExtra(Intent.EXTRA_SUBJECT, options.optString("subject"));
            email.putExtra(Intent.EXTRA_TEXT, options.optString("body"));
            email.putExtra(Intent.EXTRA_STREAM, media);
            startActivity(Intent.createChooser(email, null));
        } catch (JSONException e) {
            APLogger.error(TAG, "bad UGC options: " + e.getMessage());
        }
    }
}
