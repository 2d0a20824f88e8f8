package com.calletro.feed.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

/**
 * The feed screen's bottom bar: the social filter and, once a live channel plays, the live button
 * that slides the inline player in and out.
 */
public class FeedButtonsBar extends LinearLayout {

    public TextView socialButton;
    public View filterButton;
    private View liveButton;

    public FeedButtonsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        socialButton = (TextView) findViewById(OSUtil.getResourceId("social_button"));
        filterButton = findViewById(OSUtil.getResourceId("filter_button"));
        liveButton = findViewById(OSUtil.getResourceId("live_button"));
        if (socialButton != null) socialButton.setText(StringUtil.getTextFromKey("combined_feed_social_on"));
        if (liveButton != null) liveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.FEED_LIVE_TOGGLE, null);
            }
        });
        setInlinePlayerEnabled(false);
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setInlinePlayerEnabled(boolean enabled) {
        if (liveButton != null) liveButton.setVisibility(enabled ? VISIBLE : GONE);
    }
}
