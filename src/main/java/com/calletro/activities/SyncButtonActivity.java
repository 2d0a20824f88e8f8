package com.calletro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.calletro.model.APLink;
import com.calletro.util.takeover.TakeoverManager;
import com.calletro.util.takeover.json.TakeoverEvent;

/**
 * The sync button of a takeover event: tapping it opens the event's page. Orientation extra: 0
 * portrait, 1 landscape, 2 any.
 */
public class SyncButtonActivity extends Activity {

    private static final String ORIENTATION_KEY = "orientation";
    private static Drawable syncButtonImage;
    private static Drawable syncButtonSpinner;

    public static void setSyncButtonImage(Drawable drawable) {
        syncButtonImage = drawable;
    }

    public static void setSyncButtonSpinner(Drawable drawable) {
        syncButtonSpinner = drawable;
    }

    public static void launchSyncButtonActivity(Context context, TakeoverEvent event, int orientation) {
        Intent intent = new Intent(context, SyncButtonActivity.class);
        intent.putExtra(TakeoverManager.EVENT_JSON_KEY, event);
        intent.putExtra(ORIENTATION_KEY, orientation);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int orientation = getIntent().getIntExtra(ORIENTATION_KEY, 2);
        setRequestedOrientation(orientation == 0 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : orientation == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        final TakeoverEvent event = (TakeoverEvent) getIntent().getSerializableExtra(TakeoverManager.EVENT_JSON_KEY);
        FrameLayout root = new FrameLayout(this);
        ImageButton button = new ImageButton(this);
        button.setBackground(syncButtonSpinner);
        button.setImageDrawable(syncButtonImage);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APLink link = event.getLink();
                if (link != null) {
                    TakeoverEventActivity.launchTakeover(SyncButtonActivity.this, link.getUrl(), link.getOrientation(), link.getName());
                }
                finish();
            }
        });
        root.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
    }
}
