package com.calletro.feed.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.feed.combined.InlineQuestionDetailFragment;
import com.calletro.feed.interfaces.ChallengeModeI;
import com.calletro.feed.util.CombinedFeedUtil;
import com.calletro.feed.util.listeners.ThumbnailLoaderListener;
import com.calletro.loader.image.ImageLoader;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.stars.commons.model.APInlineQuestion;
import com.calletro.util.OSUtil;
import com.google.gson.Gson;

/**
 * Shows one feed item full screen: a question (type 6) in its detail screen, a video (9), a
 * Facebook post's comments (1) or any other entry's image and text (-1).
 */
public class FeedItemActivity extends APBaseFragmentActivity implements ChallengeModeI {

    public static final int TYPE_QUESTION = 6;
    public static final int TYPE_VIDEO = 9;
    public static final int TYPE_FB_COMMENTS = 1;

    public static void launchFeedItemActivity(Context context, String entryJson, APEpisode episode, APInlineQuestion question,
                                              int type, String timelineId, boolean challengeMode) {
        launchFeedItemActivity(context, entryJson, episode, question, type, timelineId, challengeMode, false);
    }

    public static void launchFeedItemActivity(Context context, String entryJson, APEpisode episode, APInlineQuestion question,
                                              int type, String timelineId, boolean challengeMode, boolean takeover) {
        launchFeedItemActivity(context, entryJson, episode, question, type, timelineId, challengeMode, takeover, null);
    }

    public static void launchFeedItemActivity(Context context, String entryJson, APEpisode episode, APInlineQuestion question,
                                              int type, String timelineId, boolean challengeMode, boolean takeover, String fbPhotoId) {
        Gson gson = new Gson();
        Intent intent = new Intent(context, FeedItemActivity.class);
        intent.putExtra("entry", entryJson);
        intent.putExtra("episode", gson.toJson(episode));
        intent.putExtra("question", question == null ? null : gson.toJson(question));
        intent.putExtra("type", type);
        intent.putExtra("timeline_id", timelineId);
        intent.putExtra("is_challenge", challengeMode);
        intent.putExtra("is_takeover", takeover);
        intent.putExtra("fb_photo_id", fbPhotoId);
        context.startActivity(intent);
    }

    public static void launchFeedItemActivityForResult(Context context, ImageLoader.ImageHolder holder, APEpisode episode,
                                                       String timelineId, boolean challengeMode) {
        APFeedEntry entry = CombinedFeedUtil.createFeedEntry(holder);
        launchFeedItemActivity(context, new Gson().toJson(entry), episode, null, -1, timelineId, challengeMode);
    }

    public static void launchFeedItemActivityForResult(Context context, String entryJson, APInlineQuestion question, String fbPostJson,
                                                       APEpisode episode, int type, boolean comment, String timelineId,
                                                       boolean challengeMode, boolean takeover, String fbPhotoId) {
        launchFeedItemActivity(context, entryJson != null ? entryJson : fbPostJson, episode, question, type, timelineId,
                challengeMode, takeover, fbPhotoId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(OSUtil.getLayoutResourceIdentifier("feed_item_activity"));
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", -1);
        String entryJson = intent.getStringExtra("entry");
        findViewById(OSUtil.getResourceId("close_item_button")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (type == TYPE_QUESTION && intent.getStringExtra("question") != null) {
            if (savedInstanceState == null) {
                Gson gson = new Gson();
                getSupportFragmentManager().beginTransaction().add(OSUtil.getResourceId("feed_item_container"),
                        InlineQuestionDetailFragment.newInstance(gson.fromJson(entryJson, APFeedEntry.class),
                                gson.fromJson(intent.getStringExtra("episode"), APEpisode.class),
                                intent.getStringExtra("question"), intent.getStringExtra("timeline_id"))).commit();
            }
            return;
        }
        APFeedEntry entry = entryJson == null ? null : new Gson().fromJson(entryJson, APFeedEntry.class);
        TextView text = (TextView) findViewById(OSUtil.getResourceId("feed_item_text"));
        text.setText(entry == null ? null : entry.getText());
        if (entry != null && type == TYPE_VIDEO && entry.getVideo() != null) {
            VideoView video = (VideoView) findViewById(OSUtil.getResourceId("feed_item_video"));
            video.setVisibility(View.VISIBLE);
            video.setVideoURI(Uri.parse(entry.getVideo()));
            video.start();
        } else if (entry != null && entry.getImage() != null) {
            ImageView image = (ImageView) findViewById(OSUtil.getResourceId("feed_item_image"));
            String url = entry.getImage().getDefault_image() != null ? entry.getImage().getDefault_image() : entry.getImage().getThumb();
            new ImageLoader(new ImageLoader.ImageHolder(url), new ThumbnailLoaderListener(image, true, true, url)).loadImages();
        }
    }

    @Override
    public boolean isChallengeMode() {
        return getIntent().getBooleanExtra("is_challenge", false);
    }
}
