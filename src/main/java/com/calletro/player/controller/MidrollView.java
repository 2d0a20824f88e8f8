package com.calletro.player.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image a media controller shows for a midroll ad.
 */
public class MidrollView extends ImageView {

    public MidrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
