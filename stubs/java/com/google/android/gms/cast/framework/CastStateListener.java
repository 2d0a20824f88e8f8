/*
 * Stand-in for Google Cast (play-services-cast-framework): hears cast state changes.
 */
package com.google.android.gms.cast.framework;

public interface CastStateListener {
    void onCastStateChanged(int newState);
}
