package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer a player screen shows over everything while the display is to look off.
 */
public class ScreenOffView extends FrameLayout {

    public ScreenOffView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
