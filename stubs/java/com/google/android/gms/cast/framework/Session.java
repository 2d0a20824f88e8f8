// Stand-in for Google Cast (play-services-cast-framework), not served at a fitting version: a session.
package com.google.android.gms.cast.framework;

public class Session {
    public boolean isConnected() {
        return false;
    }
}
