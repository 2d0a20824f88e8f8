/*
 * Stand-in for Google Cast (play-services-cast-framework): gives a route button the cast selector.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;

public final class CastButtonFactory {

    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        button.setEnabled(true);
    }
}
