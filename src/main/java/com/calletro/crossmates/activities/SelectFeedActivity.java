package com.calletro.crossmates.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calletro.stars.commons.model.APFeed;
import com.calletro.stars.commons.utils.FeedPersistentUtil;
import com.calletro.stars.commons.utils.FeedUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose the CrossMates feed (character) to follow; the choice and the time it was
 * made are kept, and the feed's inbox opens.
 */
public class SelectFeedActivity extends Activity {

    public static void launchSelectFeedActivityForResult(Context context, String timelineId, Class activityClass, String eventId, String feedId) {
        context.startActivity(new Intent(context, activityClass).putExtra("timeline_id", timelineId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String timelineId = getIntent().getStringExtra("timeline_id");
        final List<APFeed> feeds = FeedUtil.getNoPublicFeedsData(timelineId);
        List<String> names = new ArrayList<>();
        for (APFeed feed : feeds) names.add(feed.getName());
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                APFeed feed = feeds.get(position);
                FeedPersistentUtil.setSelectedFeedId(timelineId, feed.getId());
                FeedPersistentUtil.setFeedRegisterdTime(feed.getId(), System.currentTimeMillis() / 1000);
                FeedDetailedActivity.launchFeedActivityForResult(SelectFeedActivity.this, feed, timelineId, FeedDetailedActivity.class);
                finish();
            }
        });
        setContentView(list);
    }
}
