package com.calletro.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.util.OSUtil;

/**
 * The strip that offers to share a feed entry (when sharing is on for the feed).
 */
public class ShareStrip extends LinearLayout {

    private APEpisode episode;
    private boolean enabled;
    private APFeedEntry shown;

    public ShareStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
    }

    public void setData(String timelineId, APEpisode episode, APFeedEntry entry, boolean enabled) {
        this.episode = episode;
        this.enabled = enabled;
    }

    public boolean isOpen() {
        return getVisibility() == VISIBLE;
    }

    public void show(APFeedEntry entry) {
        if (!enabled) return;
        shown = entry;
        TextView text = (TextView) findViewById(OSUtil.getResourceId("share_strip_text"));
        if (text != null) text.setText(entry.getText());
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void share() {
        if (shown == null) return;
        String hashtags = episode != null && episode.getHashtags() != null ? " " + TextUtils.join(" ", episode.getHashtags()) : "";
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, (shown.getText() == null ? "" : shown.getText()) + hashtags);
        getContext().startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        hide();
    }
}
