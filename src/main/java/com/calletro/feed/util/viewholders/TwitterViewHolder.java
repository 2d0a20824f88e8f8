package com.calletro.feed.util.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TwitterViewHolder extends FeedViewHolder {

    public View doRetweetContainer;
    public TextView retweets;
    public ImageView retweetIcon;

    public TwitterViewHolder(View view) {
        super(view);
        doRetweetContainer = find(view, "do_retweet_container");
        retweets = (TextView) find(view, "retweets");
        retweetIcon = (ImageView) find(view, "retweet_icon");
    }
}
