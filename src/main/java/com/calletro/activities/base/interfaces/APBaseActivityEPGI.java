package com.calletro.activities.base.interfaces;

import android.content.BroadcastReceiver;

public interface APBaseActivityEPGI {

    /**
     * Creates and keeps the EPG reminder receiver that onStart registers.
     */
    BroadcastReceiver initInAppEPGRemiderReceiver();

    BroadcastReceiver getInAppEPGReceiver();
}
