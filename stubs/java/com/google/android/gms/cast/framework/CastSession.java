// Stand-in for Google Cast (play-services-cast-framework), not served at a fitting version: a cast session.
// No cast device exists here, so no session is ever made; the members are those a session offers.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.io.IOException;

public class CastSession extends Session {
    private final RemoteMediaClient client = new RemoteMediaClient();

    public RemoteMediaClient getRemoteMediaClient() {
        return client;
    }

    public void sendMessage(String namespace, String message) { }

    public void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callback) throws IOException {
        throw new IOException("not connected");
    }
}
