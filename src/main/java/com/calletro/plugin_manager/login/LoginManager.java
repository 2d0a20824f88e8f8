package com.calletro.plugin_manager.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.util.APLogger;

/**
 * Static access point to the configured login plugin and to the user-logout broadcast.
 */
public class LoginManager {

    /*The intent action to use for broadcast event that user logged out */
    private static final String USER_LOGOUT_EVENT = "userLogoutEvent";

    private final static String TAG = LoginManager.class.getSimpleName();

    /**
     * return the first LoginContract plugin implementation instance
     *
     * @return the first {@link LoginContract} found
     */
    public static LoginContract getLoginPlugin() {
        LoginContract loginContract = null;
        try {
            // Only the initiated plugin of type LOGIN is used; the result is null when there is
            // none.
            PluginManager.InitiatedPlugin initiatedPlugin = PluginManager.getInstance().getInitiatedPlugin(Plugin.Type.LOGIN);
            if (initiatedPlugin != null) {
                // Configuration is reapplied on every call, so each caller gets the instance with
                // the current params.
                loginContract = (LoginContract) initiatedPlugin.instance;
                loginContract.setPluginConfigurationParams(initiatedPlugin.configuration);
            }
        } catch (Exception e) {
            APLogger.error(TAG, "login plugin initialization failure", e);
            return loginContract;
        }
        return loginContract;
    }

    /**
     * Notify the app about user logout.
     */
    public static void notifyUserLogout(Context context)
    {
        // Sender and receivers must share this action string; registerToUserLogoutEvent filters on
        // the same constant.
        Intent intent = new Intent(USER_LOGOUT_EVENT);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Register the BroadcastReceiver to be notified when user logout the app.
     * @param receiver {@link BroadcastReceiver} to get the user logout event notifications
     */
    public static void registerToUserLogoutEvent(Context context, BroadcastReceiver receiver)
    {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(USER_LOGOUT_EVENT));
    }
}
