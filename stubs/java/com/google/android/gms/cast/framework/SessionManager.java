// Stand-in for Google Cast (play-services-cast-framework), not served at a fitting version: no cast
// device exists here, so there is never a current session and listeners hear nothing.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {
    private final List<SessionManagerListener<Session>> listeners = new ArrayList<>();

    public CastSession getCurrentCastSession() {
        return null;
    }

    public void addSessionManagerListener(SessionManagerListener<Session> listener) {
        listeners.add(listener);
    }

    public void removeSessionManagerListener(SessionManagerListener<Session> listener) {
        listeners.remove(listener);
    }
}
