package com.calletro.feed.util.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class FeedViewHolder extends ViewHolder {

    public TextView bodyTextView;
    public TextView nameTextView;
    public TextView creationTime;
    public ImageView playIcon;
    public View shareButton;
    public View titleContainer;
    public View userThumbnailContainer;
    public View topContainer;

    public FeedViewHolder(View view) {
        super(view);
        bodyTextView = (TextView) find(view, "body");
        nameTextView = (TextView) find(view, "name");
        creationTime = (TextView) find(view, "creation_time");
        playIcon = (ImageView) find(view, "play_icon");
        shareButton = find(view, "share_button");
        titleContainer = find(view, "title_container");
        userThumbnailContainer = find(view, "user_thumbnail_container");
        topContainer = find(view, "top_container");
    }
}
