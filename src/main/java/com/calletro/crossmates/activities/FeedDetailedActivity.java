package com.calletro.crossmates.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.crossmates.inbox.FeedDetailedInboxFragment;
import com.calletro.crossmates.interfaces.CrossmatesNextActivityI;
import com.calletro.stars.commons.model.APFeed;

/**
 * The inbox of one CrossMates feed; its images open full screen.
 */
public class FeedDetailedActivity extends APBaseFragmentActivity implements CrossmatesNextActivityI {

    public static void launchFeedActivityForResult(Activity activity, APFeed feed, String timelineId, Class activityClass) {
        activity.startActivityForResult(new Intent(activity, activityClass).putExtra("feed_id", feed.getId())
                .putExtra("timeline_id", timelineId), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(container.getId(), FeedDetailedInboxFragment.newInstance(
                    getIntent().getStringExtra("feed_id"), getIntent().getStringExtra("timeline_id"))).commit();
        }
    }

    @Override
    public Class getNextActivity() {
        return CrossmatesFullScreenImageActivity.class;
    }

    @Override
    public Class getForthNextActivity() {
        return CrossmatesFullScreenImageActivity.class;
    }
}
