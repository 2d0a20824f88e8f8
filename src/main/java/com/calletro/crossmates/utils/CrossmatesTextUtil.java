package com.calletro.crossmates.utils;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The CrossMates text weights.
 */
public class CrossmatesTextUtil {

    public enum TextType {REGULAR, MEDIUM}

    public static void setCrossmatesTypeface(TextView textView, TextType type) {
        if (textView != null)
            textView.setTypeface(Typeface.create("sans-serif" + (type == TextType.MEDIUM ? "-medium" : ""), Typeface.NORMAL));
    }
}
