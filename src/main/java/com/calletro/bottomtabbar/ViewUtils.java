package com.calletro.bottomtabbar;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.widget.TextView;

class ViewUtils {

    static void setTextAppearance(TextView textView, int resId) {
        TextViewCompat.setTextAppearance(textView, resId);
    }

    static int dpToPixel(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
