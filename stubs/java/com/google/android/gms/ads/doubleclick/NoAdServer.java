/*
 * Stand-in for the Google Mobile Ads SDK: this host has no ad server, so every load ends, on the
 * main thread, in onAdFailedToLoad(ERROR_CODE_NO_FILL).
 */
package com.google.android.gms.ads.doubleclick;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;

final class NoAdServer {

    static void load(final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdListener.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
