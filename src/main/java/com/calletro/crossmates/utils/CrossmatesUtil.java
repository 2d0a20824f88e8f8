package com.calletro.crossmates.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calletro.stars.commons.model.APFeed;
import com.calletro.stars.commons.model.APFeedEntry;

/**
 * Sharing from a CrossMates row.
 */
public class CrossmatesUtil {

    /** The row's share strip shares the entry's text, signed with its feed's name. */
    public static void handleShareStrip(final Context context, View shareStrip, final APFeedEntry entry, final APFeed feed, String timelineId) {
        if (shareStrip == null) return;
        shareStrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = (entry.getText() == null ? "" : entry.getText()) + (feed == null ? "" : " - " + feed.getName());
                context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, text), null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }
}
