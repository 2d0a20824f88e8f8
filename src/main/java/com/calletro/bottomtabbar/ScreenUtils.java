package com.calletro.bottomtabbar;

import android.content.Context;

class ScreenUtils {

    /** The system status bar's height, or 0 when the system names none. */
    static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
