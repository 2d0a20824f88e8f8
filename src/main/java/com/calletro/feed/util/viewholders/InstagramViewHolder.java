package com.calletro.feed.util.viewholders;

import android.view.View;

public class InstagramViewHolder extends FeedViewHolder {

    public View doCommentContainer;

    public InstagramViewHolder(View view) {
        super(view);
        doCommentContainer = find(view, "do_comment_container");
    }
}
