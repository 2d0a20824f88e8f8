/*
 * Stand-in for Google Cast (play-services-cast-framework): the app's cast settings provider,
 * named in the manifest meta-data.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

public interface OptionsProvider {
    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
