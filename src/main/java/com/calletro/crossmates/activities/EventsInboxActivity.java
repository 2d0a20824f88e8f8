package com.calletro.crossmates.activities;

import android.content.Context;
import android.content.Intent;

import com.calletro.stars.commons.model.APFeed;

/**
 * The CrossMates inbox of one feed, opened for one of its events.
 */
public class EventsInboxActivity extends FeedDetailedActivity {

    public static void launchActivityForResult(Context context, APFeed feed, Class activityClass, String timelineId) {
        context.startActivity(new Intent(context, activityClass).putExtra("feed_id", feed.getId()).putExtra("timeline_id", timelineId));
    }
}
