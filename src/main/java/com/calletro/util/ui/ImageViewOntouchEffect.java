package com.calletro.util.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Darkens a touched image while the finger is down; the touch still goes on to click handling.
 */
public class ImageViewOntouchEffect implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v instanceof ImageView) {
            ImageView image = (ImageView) v;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    image.setColorFilter(Color.argb(80, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    image.clearColorFilter();
                    break;
            }
        }
        return false;
    }
}
