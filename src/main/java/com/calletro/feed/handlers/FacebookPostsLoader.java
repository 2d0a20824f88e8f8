package com.calletro.feed.handlers;

import android.content.Context;
import android.os.Bundle;

import com.calletro.feed.combined.CombinedFeedFragment;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.stars.commons.model.FeedMetaData;
import com.calletro.util.facebook.model.FBFeed;
import com.calletro.util.facebook.model.FBPost;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Polls the episode's Facebook page for posts newer than the last one shown.
 */
public class FacebookPostsLoader extends BaseFeedHandler {

    public FacebookPostsLoader(Context context, CombinedFeedFragment fragment, FeedMetaData metaData) {
        super(context, fragment, metaData);
    }

    public void load() {
        Bundle params = new Bundle();
        params.putString("fields", "id,message,created_time,type,object_id,full_picture,link,likes.summary(true),comments.summary(true)");
        params.putString("limit", String.valueOf(feedMetaData.getPollPolicy().getFacebookPostsCount()));
        if (getLastId() > 0) params.putString("since", String.valueOf(getLastId() / 1000 + 1));
        new GraphRequest(AccessToken.getCurrentAccessToken(), feedMetaData.getFacebookPageId() + "/posts", params, null,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        if (response.getError() != null || response.getJSONObject() == null) {
                            fragment.markFacebookLoaded();
                        } else {
                            readPosts(response.getJSONObject().optJSONArray("data"));
                        }
                    }
                }).executeAsync();
    }

    private void readPosts(JSONArray data) {
        List<ImageHolder> entries = new ArrayList<>();
        List<FBPost> posts = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject json = data.optJSONObject(i);
            try {
                long created = format.parse(json.optString("created_time")).getTime();
                FBPost post = new FBPost(json.optString("id"));
                JSONObject likes = json.optJSONObject("likes");
                post.setLikeNumber(likes == null ? 0 : likes.optJSONObject("summary").optInt("total_count"));
                post.setIsUserLike(likes != null && likes.optJSONObject("summary").optBoolean("has_liked"));
                JSONObject comments = json.optJSONObject("comments");
                int commentCount = comments == null ? 0 : comments.optJSONObject("summary").optInt("total_count");
                ImageHolder holder = new ImageHolder("https://graph.facebook.com/" + feedMetaData.getFacebookPageId() + "/picture");
                holder.setExtension("feed_entry_type", "FEED_TYPE_POST");
                holder.setExtension("feed_entry_id", post.getId());
                holder.setExtension("POST_ID", post.getId());
                holder.setExtension("MESSAGE", json.optString("message", ""));
                holder.setExtension("CREATION_TIME", String.valueOf(created));
                holder.setExtension("FB_OBJECT_TYPE", json.optString("type", null));
                holder.setExtension("MEDIA_SRC", json.optString("link", null));
                holder.setExtension("FEED_ENTRY_IMAGE_THUMB", json.optString("full_picture", null));
                holder.setExtension("LIKE_COUNT", String.valueOf(post.getLikeNumber()));
                holder.setExtension("COMMENT_COUNT", String.valueOf(commentCount));
                holder.setExtension("USER_LIKES", String.valueOf(post.isUserLike()));
                entries.add(holder);
                posts.add(post);
                setLastId(Math.max(getLastId(), created));
            } catch (Exception e) {
                // a post without a readable time is left out
            }
        }
        onEntriesLoaded(entries, new FBFeed(posts));
    }

    @Override
    protected void onEntriesLoaded(List<ImageHolder> entries, FBFeed fbFeed) {
        if (entries.isEmpty()) fragment.markFacebookLoaded();
        else fragment.onFacebookLoaded(entries, fbFeed);
    }
}
