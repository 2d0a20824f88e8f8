package com.calletro.crossmates.activities;

import android.content.Context;
import android.content.Intent;

import com.calletro.stars.commons.utils.FeedPersistentUtil;

/**
 * The CrossMates inbox opened from a link: the first feed named, else the feed the user chose.
 */
public class PrimaryInboxActivity extends FeedDetailedActivity {

    public static void launchPrimaryInboxActivityForResult(Context context, String timelineId, String[] feedIds, String eventId, Class activityClass) {
        String feedId = feedIds != null && feedIds.length > 0 && feedIds[0] != null ? feedIds[0] : FeedPersistentUtil.getSelectedFeedId(timelineId);
        context.startActivity(new Intent(context, activityClass).putExtra("feed_id", feedId)
                .putExtra("timeline_id", timelineId).putExtra("event_id", eventId));
    }
}
