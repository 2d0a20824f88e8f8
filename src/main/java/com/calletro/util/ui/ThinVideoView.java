package com.calletro.util.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.calletro.loader.json.APVodItemLoader;
import com.calletro.model.APVodItem;
import com.calletro.util.APLogger;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * A bare video view: plays a URL, or a CMS VOD item by its id (its content URL).
 */
public class ThinVideoView extends VideoView {

    public ThinVideoView(Context context) {
        super(context);
    }

    public ThinVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playItem(String uri) {
        setVideoURI(Uri.parse(uri));
        start();
    }

    public void playItem(String accountId, String broadcasterId, final String itemId) {
        new APVodItemLoader(new AsyncTaskListener<APVodItem>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(APVodItem item) {
                if (item != null && StringUtil.isNotEmpty(item.getContentVideoURL())) {
                    playItem(item.getContentVideoURL());
                }
            }

            @Override
            public void handleException(Exception e) {
                APLogger.error("ThinVideoView", "item " + itemId + " not loaded", e);
            }
        }, itemId, accountId, broadcasterId).loadBean();
    }

    public void setVideoCompletionListener(MediaPlayer.OnCompletionListener listener) {
        setOnCompletionListener(listener);
    }
}
