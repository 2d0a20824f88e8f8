/*
 * Gives the Cast framework its options and points it at the receiver application set on the
 * account.
 */
package com.calletro.google.cast;

import android.content.Context;

import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

public class CastOptionsProvider implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(Context context) {
        // A missing or empty chromecast_app_id extension falls back to a fixed receiver id, the
        // same fallback ChromecastInitializer uses for its route selector.
        String castAppId =  (String) AppData.getAPAccount().getExtension("chromecast_app_id");
        return new CastOptions.Builder().setReceiverApplicationId(StringUtil.isEmpty(castAppId) ? "CC1AD845" : castAppId)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Null stands for no additional session providers.
        return null;
    }
}
