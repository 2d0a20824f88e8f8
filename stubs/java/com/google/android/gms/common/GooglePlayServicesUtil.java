/* Stand-in for Google Play services' GooglePlayServicesUtil: the library answers present; its errors cannot be recovered. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Google service error " + errorCode).setCancelable(true).create();
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        Dialog dialog = getErrorDialog(errorCode, activity, requestCode);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
}
