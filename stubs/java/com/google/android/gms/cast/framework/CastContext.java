/*
 * Stand-in for Google Cast (play-services-cast-framework): this host has no cast device, so the
 * state stays NO_DEVICES_AVAILABLE and listeners never hear a change.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class CastContext {

    private static CastContext instance;
    private final List<CastStateListener> castStateListeners = new ArrayList<>();

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) {
            instance = new CastContext();
        }
        return instance;
    }

    public void addCastStateListener(CastStateListener listener) {
        castStateListeners.add(listener);
    }

    public void removeCastStateListener(CastStateListener listener) {
        castStateListeners.remove(listener);
    }

    public SessionManager getSessionManager() {
        return new SessionManager();
    }

    public int getCastState() {
        return CastState.NO_DEVICES_AVAILABLE;
    }
}
