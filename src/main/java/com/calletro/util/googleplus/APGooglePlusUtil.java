package com.calletro.util.googleplus;

import android.content.Context;

public class APGooglePlusUtil {

    public static void postOnGooglePlus(Context context, String text, String link) {
        APGooglePlusActionActivity.loanchGooglePlusActionActivity(context, GoogleActionType.SHARE, text, link);
    }
}
