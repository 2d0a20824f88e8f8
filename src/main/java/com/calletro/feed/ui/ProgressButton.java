package com.calletro.feed.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The round bar that shows how much time a question has left.
 */
public class ProgressButton extends ProgressBar {

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
