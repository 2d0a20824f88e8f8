package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.StringUtil;
import com.squareup.picasso.Picasso;

/**
 * Shown while a video (or its ad) loads: the playable's preroll splash image.
 */
public class VideoPreloader extends ImageView {

    public VideoPreloader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(Playable playable) {
        String splash = playable == null ? null : playable.getPrerollSplashURL();
        if (StringUtil.isNotEmpty(splash)) {
            Picasso.with(getContext()).load(splash).into(this);
        }
    }
}
