/* Stand-in for Google Play services' ConnectionResult (the service is not on this host): called members only. */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {

    public static final int SIGN_IN_FAILED = 17;
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean hasResolution() {
        return false;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no resolution");
    }
}
