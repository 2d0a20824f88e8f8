// Stand-in for Google Cast (play-services-cast), not served at a fitting version: the message callback type.
package com.google.android.gms.cast;

public final class Cast {
    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice device, String namespace, String message);
    }
}
