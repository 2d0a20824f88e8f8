package com.calletro.feed.util.listeners;

import android.content.Context;
import android.view.View;

import com.calletro.feed.activities.CombinedFeedActivity;
import com.calletro.feed.activities.FeedItemActivity;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.util.facebook.model.FBPost;
import com.google.gson.Gson;

import java.util.List;

/**
 * Opens a Facebook post of the feed with its comments.
 */
public class PostEntryClickListener implements View.OnClickListener {

    private final Context context;
    private final List<FBPost> posts;
    private final APEpisode episode;
    private final int position;
    private final String timelineId;

    public PostEntryClickListener(Context context, List<FBPost> posts, APEpisode episode, int position, String timelineId) {
        this.context = context;
        this.posts = posts;
        this.episode = episode;
        this.position = position;
        this.timelineId = timelineId;
    }

    @Override
    public void onClick(View v) {
        if (posts == null || position < 0 || position >= posts.size()) return;
        boolean challenge = context instanceof CombinedFeedActivity && ((CombinedFeedActivity) context).isChallengeMode();
        FeedItemActivity.launchFeedItemActivityForResult(context, null, null, new Gson().toJson(posts.get(position)),
                episode, 1, false, timelineId, challenge, false, null);
    }
}
