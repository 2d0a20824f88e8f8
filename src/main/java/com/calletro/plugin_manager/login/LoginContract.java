package com.calletro.plugin_manager.login;

import android.content.Context;

import com.calletro.plugin_manager.PluginSchemeI;
import com.calletro.plugin_manager.hook.ApplicationLoaderHookUpI;
import com.calletro.plugin_manager.playersmanager.Playable;

/**
 * @brief Login Plugin Api
 * for the Calletro Login Plugin implementation
 *
 * */
public interface LoginContract extends PluginSchemeI, ApplicationLoaderHookUpI {
    /**
     * login Entry point actions on Login process
     * @param fragmentActivity Fragment Activity instance
     */
    void login(Context fragmentActivity);

    /**
     * Overload that also hands the login flow a Playable. Neither form has a default body, so
     * every implementation must provide both.
     */
    void login(Context fragmentActivity, Playable playable);

    /**
     * Logout the current user from the LoginContract
     */
    boolean logout(Context context);

    /**
     * Indicate is LoginContract Token is valid
     * @return token is valid true Otherwise false
     */
    boolean isTokenValid();

    /**
     * Receive the current LoginContract token value
     */
    String getToken();

    /**
     * Indicate the provided feed/content item is locked and can be consumed by Signed-in user only
     * @param item Content Item Object
     * @return true if the item is locked false Otherwise
     */
    boolean isItemLocked(Object item);
}
