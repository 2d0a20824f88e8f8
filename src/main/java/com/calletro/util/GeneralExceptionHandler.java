package com.calletro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.calletro.util.exception.APException;

import java.io.IOException;

/**
 * Reports an error that stops the screen: a dialog telling of a connection or a general error,
 * which closes the activity.
 */
public class GeneralExceptionHandler {

    public static void handleException(final Activity activity, Exception e) {
        APLogger.error("GeneralExceptionHandler", "screen failed", e);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String key = isConnectionError(e) ? "connection_error_message" : "general_error_message";
        new AlertDialog.Builder(activity)
                .setMessage(StringUtil.getTextFromKey(key))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }

    private static boolean isConnectionError(Throwable t) {
        for (; t != null; t = t.getCause()) {
            if (t instanceof APException.APConnectionException || t instanceof IOException) {
                return true;
            }
        }
        return false;
    }
}
