package com.calletro.feed.util.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class FbViewHolder extends FeedViewHolder {

    public View doLikeContainer;
    public View doCommentContainer;
    public View readMoreText;
    public TextView likes;
    public TextView comments;
    public ImageView likeIcon;

    public FbViewHolder(View view) {
        super(view);
        doLikeContainer = find(view, "do_like_container");
        doCommentContainer = find(view, "do_comment_container");
        readMoreText = find(view, "read_more");
        likes = (TextView) find(view, "likes");
        comments = (TextView) find(view, "comments");
        likeIcon = (ImageView) find(view, "like_icon");
    }
}
