package com.calletro.util.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages shown as toasts; the light form stays briefly.
 */
public class Toaster {

    public static void makeToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void makeLightToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, String text) {
        makeToast(context, text);
    }
}
